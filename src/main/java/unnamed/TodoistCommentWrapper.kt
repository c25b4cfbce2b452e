package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Comment
import com.google.gson.reflect.TypeToken as fh9

/**
 * Fixes fh9's type parameter to Comment and adds nothing else.
 */
class TodoistCommentWrapper : fh9<Comment>()
