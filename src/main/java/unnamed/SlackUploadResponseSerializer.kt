package unnamed

import com.google.gson.reflect.TypeToken as TypeCapture
import com.rb.rocketbook.destination.SlackAPI

/**
 * Type token for the Slack complete-upload response.
 */
class SlackUploadResponseSerializer :
    TypeCapture<SlackAPI.FilesCompleteUploadExternalResponse>()
