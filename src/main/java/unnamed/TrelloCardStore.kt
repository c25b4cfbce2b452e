package unnamed

import com.rb.rocketbook.destination.TrelloAPI

/**
 * Specialises fh9 for Trello cards and adds no members.
 */
class TrelloCardStore : fh9<TrelloAPI.Card>()
