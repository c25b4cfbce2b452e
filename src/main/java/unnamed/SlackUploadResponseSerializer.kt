/*
 * Subclasses Gson's TypeToken so the generic type SlackAPI.FilesCompleteUploadExternalResponse is
 * kept at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.SlackAPI

class SlackUploadResponseSerializer :
    TypeToken<SlackAPI.FilesCompleteUploadExternalResponse>()
