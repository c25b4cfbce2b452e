package unnamed

import com.rb.rocketbook.destination.TodoistAPI

class TodoistSectionPageSerializer :
    TypeCapture<TodoistAPI.PagedResponse<TodoistAPI.Section>>()
