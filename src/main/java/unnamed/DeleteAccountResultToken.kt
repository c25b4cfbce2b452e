package unnamed

import com.rb.rocketbook.model.serverResponses.DeleteAccountResult

/**
 * Subclass so DeleteAccountResult stays readable at runtime despite erasure.
 */
class DeleteAccountResultToken : TypeToken<DeleteAccountResult>()
