package unnamed

import com.rb.rocketbook.destination.SlackAPI.ChannelResponse

class SlackChannelResponseType : TypeCapture<ChannelResponse>() {
}
