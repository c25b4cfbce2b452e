package unnamed

import com.google.gson.reflect.TypeToken as TypeCapture
import com.rb.rocketbook.destination.SlackAPI.ChannelResponse

class SlackChannelResponseType : TypeCapture<ChannelResponse>() {
}
