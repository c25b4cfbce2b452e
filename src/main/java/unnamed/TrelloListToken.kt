/*
 * Binds GenericTypeHolder to the Trello List type.
 */
package unnamed

import com.rb.rocketbook.destination.TrelloAPI.List

class TrelloListToken : GenericTypeHolder<List>()
