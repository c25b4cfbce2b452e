/*
 * Subclasses TypeToken so Gson can recover the AttachmentResponse type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI.AttachmentResponse

public class AttachmentResponseType : TypeToken<AttachmentResponse>()
