package unnamed

import com.rb.rocketbook.destination.TodoistAPI
import com.google.gson.reflect.TypeToken

class TodoistTaskTypeToken2 : TypeToken<TodoistAPI.Task>()
