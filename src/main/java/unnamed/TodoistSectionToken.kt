package unnamed

import com.rb.rocketbook.destination.TodoistAPI

class TodoistSectionToken : TypeToken<TodoistAPI.Section>()
