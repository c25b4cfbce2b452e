package unnamed

import com.rb.rocketbook.destination.TodoistAPI

/**
 * Keeps the [TodoistAPI.Task] type argument available at runtime.
 */
class TodoistTaskAdapter: TypeCapture<TodoistAPI.Task>()
