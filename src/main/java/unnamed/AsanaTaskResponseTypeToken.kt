package unnamed

import com.rb.rocketbook.destination.AsanaAPI.TaskResponse

class AsanaTaskResponseTypeToken : TypeCapture<TaskResponse>() {
}
