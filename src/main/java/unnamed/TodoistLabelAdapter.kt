package unnamed

import com.google.gson.reflect.TypeToken

class TodoistLabelAdapter : TypeToken<TodoistAPI.Label>()
