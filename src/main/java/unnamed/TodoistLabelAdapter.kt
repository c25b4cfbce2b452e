package unnamed

import com.rb.rocketbook.destination.TodoistAPI
import com.google.gson.reflect.TypeToken

class TodoistLabelAdapter : TypeToken<TodoistAPI.Label>()
