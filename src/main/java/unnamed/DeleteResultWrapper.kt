package unnamed

import com.rb.rocketbook.model.serverResponses.DeleteResult
import com.google.gson.reflect.TypeToken

/**
 * Fixes TypeToken's type parameter to DeleteResult and adds nothing else.
 */
class DeleteResultWrapper : TypeToken<DeleteResult>()
