package unnamed

import com.rb.rocketbook.destination.TodoistAPI

class TodoistTaskTypeToken : fh9<TodoistAPI.Task>()
