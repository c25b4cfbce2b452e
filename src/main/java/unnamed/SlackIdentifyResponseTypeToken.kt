package unnamed

import com.rb.rocketbook.destination.SlackAPI

/**
 * A named subclass records SlackAPI.IdentifyResponse as its generic superclass argument.
 */
class SlackIdentifyResponseTypeToken : fh9<SlackAPI.IdentifyResponse>()
