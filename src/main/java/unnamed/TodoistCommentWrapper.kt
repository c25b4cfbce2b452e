package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Comment

/**
 * Fixes fh9's type parameter to Comment and adds nothing else.
 */
class TodoistCommentWrapper : fh9<Comment>()
