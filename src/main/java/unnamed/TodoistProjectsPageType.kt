package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.TodoistAPI

/**
 * Subclassing TypeToken keeps PagedResponse's generic argument after erasure for Gson.
 */
class TodoistProjectsPageType: TypeToken<TodoistAPI.PagedResponse<TodoistAPI.Project>>()
