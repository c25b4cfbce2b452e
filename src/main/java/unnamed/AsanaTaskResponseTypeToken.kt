package unnamed

import com.google.gson.reflect.TypeToken as TypeCapture
import com.rb.rocketbook.destination.AsanaAPI.TaskResponse

class AsanaTaskResponseTypeToken : TypeCapture<TaskResponse>() {
}
