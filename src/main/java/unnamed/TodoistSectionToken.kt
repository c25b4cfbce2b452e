package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.TodoistAPI

class TodoistSectionToken : TypeToken<TodoistAPI.Section>()
