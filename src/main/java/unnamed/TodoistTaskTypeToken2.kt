package unnamed

import com.rb.rocketbook.destination.TodoistAPI
import com.google.gson.reflect.TypeToken as fh9

class TodoistTaskTypeToken : fh9<TodoistAPI.Task>()
