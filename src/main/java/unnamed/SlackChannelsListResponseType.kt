/*
 * Gson TypeToken subclass that captures ChannelsListResponse for typed JSON deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.SlackAPI.ChannelsListResponse

class SlackChannelsListResponseTypeToken : TypeToken<ChannelsListResponse>()
