package unnamed

import com.google.gson.reflect.TypeToken as TypeHolder
import com.rb.rocketbook.destination.SlackAPI

/**
 * Fixes TypeHolder's type argument in the supertype, where reflection can read it.
 */
class SlackUploadUrlResponseType : TypeHolder<SlackAPI.FilesGetUploadURLResponse>()
