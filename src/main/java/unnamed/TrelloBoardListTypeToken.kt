/*
 * Type holder carrying the nullable list of nullable Trello Board objects.
 */
package unnamed

import com.rb.rocketbook.destination.TrelloAPI.Board

class TrelloBoardListTypeToken : GenericTypeHolder<List<Board?>?>()
