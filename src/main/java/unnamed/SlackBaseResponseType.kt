package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps SlackAPI.BaseResponse in the generic superclass signature.
 */
class SlackBaseResponseType : TypeToken<SlackAPI.BaseResponse>()
