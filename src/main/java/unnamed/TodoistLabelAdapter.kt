package unnamed

import com.google.gson.reflect.TypeToken as fh9

class TodoistLabelAdapter : fh9<TodoistAPI.Label>()
