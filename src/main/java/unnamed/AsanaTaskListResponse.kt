/*
 * Gson type token capturing the generic Asana task-list response type.
 */
package unnamed

import com.rb.rocketbook.destination.AsanaAPI.ListTasksResponse
import com.google.gson.reflect.TypeToken

class AsanaTaskListResponse : TypeToken<ListTasksResponse>()
