package unnamed

import com.rb.rocketbook.destination.TodoistAPI.User

/**
 * Declares no members; all behaviour comes from TypeHolder with User.
 */
internal class TodoistUserTypeAdapter : TypeHolder<User>()
