package unnamed

import com.rb.rocketbook.destination.TrelloAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Specialises fh9 for Trello cards and adds no members.
 */
class TrelloCardStore : fh9<TrelloAPI.Card>()
