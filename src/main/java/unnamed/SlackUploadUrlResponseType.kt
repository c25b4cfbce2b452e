package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.SlackAPI

/**
 * Fixes TypeToken's type argument in the supertype, where reflection can read it.
 */
class SlackUploadUrlResponseType : TypeToken<SlackAPI.FilesGetUploadURLResponse>()
