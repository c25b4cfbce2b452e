package unnamed

import unnamed.fh9

class TodoistLabelAdapter : fh9<TodoistAPI.Label>()
