/*
 * Fixes TypeHolder's type argument to TrelloAPI's User as a named subclass.
 */
package unnamed

import com.rb.rocketbook.destination.TrelloAPI.User

class TrelloUserToken : TypeHolder<User>()
