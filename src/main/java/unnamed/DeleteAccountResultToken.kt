/*
 * Gson type token for deserializing a DeleteAccountResult server response.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.model.serverResponses.DeleteAccountResult

class DeleteAccountResultToken : TypeToken<DeleteAccountResult>()
