/*
 * Gives Gson a TypeToken for ChannelResponse, kept in the subclass's superclass signature.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.SlackAPI.ChannelResponse

class SlackChannelResponseType : TypeToken<ChannelResponse>() {
}
