/*
 * Subclasses Gson's TypeToken so that Task is captured as a runtime type.
 */
package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Task
import com.google.gson.reflect.TypeToken

class TodoistTaskTypeToken : TypeToken<Task>()
