/*
 * Gson type token that captures SlackAPI.IdentifyResponse for typed JSON parsing.
 */
package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken

class SlackIdentifyResponseTypeToken : TypeToken<SlackAPI.IdentifyResponse>()
