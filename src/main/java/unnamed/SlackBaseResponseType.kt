package unnamed

import com.rb.rocketbook.destination.SlackAPI

/**
 * Subclassing keeps SlackAPI.BaseResponse in the generic superclass signature.
 */
class SlackBaseResponseType : fh9<SlackAPI.BaseResponse>()
