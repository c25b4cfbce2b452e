/*
 * Captures SlackAPI.ChannelResponse as a Gson type token for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.SlackAPI

class SlackChannelResponseType2: TypeToken<SlackAPI.ChannelResponse>()
