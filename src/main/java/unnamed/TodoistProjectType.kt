package unnamed

import com.rb.rocketbook.destination.TodoistAPI

class TodoistProjectType : TypeToken<TodoistAPI.Project>()
