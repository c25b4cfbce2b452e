package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Comment
import com.google.gson.reflect.TypeToken

/**
 * Fixes TypeToken's type parameter to Comment and adds nothing else.
 */
class TodoistCommentWrapper : TypeToken<Comment>()
