/*
 * Subclasses Gson's TypeToken so Gson can read the TaskResponse type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI.TaskResponse

class AsanaTaskResponseTypeToken : TypeToken<TaskResponse>() {
}
