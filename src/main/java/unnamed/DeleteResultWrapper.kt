package unnamed

import com.rb.rocketbook.model.serverResponses.DeleteResult

/**
 * Fixes fh9's type parameter to DeleteResult and adds nothing else.
 */
class DeleteResultWrapper : fh9<DeleteResult>()
