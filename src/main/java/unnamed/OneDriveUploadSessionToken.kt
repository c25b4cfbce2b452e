/*
 * Captures UploadSessionResponse as a Gson TypeToken, so its type is available for
 * deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneDriveAPI.UploadSessionResponse

class OneDriveUploadSessionToken : TypeToken<UploadSessionResponse>()
