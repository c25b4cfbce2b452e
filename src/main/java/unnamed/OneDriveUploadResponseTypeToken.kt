/*
 * Gson type token carrying the nullable OneDrive FileUploadResponse type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneDriveAPI.FileUploadResponse

class OneDriveUploadResponseTypeToken : TypeToken<FileUploadResponse?>()
