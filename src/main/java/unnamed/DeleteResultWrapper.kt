package unnamed

import com.rb.rocketbook.model.serverResponses.DeleteResult
import com.google.gson.reflect.TypeToken as fh9

/**
 * Fixes fh9's type parameter to DeleteResult and adds nothing else.
 */
class DeleteResultWrapper : fh9<DeleteResult>()
