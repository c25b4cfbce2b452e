package unnamed

import com.rb.rocketbook.destination.TodoistAPI

/**
 * Fixes TypeHolder's type argument in the supertype, where reflection can read it.
 */
class TodoistPagedTaskType : TypeHolder<TodoistAPI.PagedResponse<TodoistAPI.Task>>()
