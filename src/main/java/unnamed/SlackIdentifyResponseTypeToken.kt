package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records SlackAPI.IdentifyResponse as its generic superclass argument.
 */
class SlackIdentifyResponseTypeToken : fh9<SlackAPI.IdentifyResponse>()
