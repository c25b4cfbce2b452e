package unnamed

import com.rb.rocketbook.destination.TrelloAPI
import com.google.gson.reflect.TypeToken

/**
 * Specialises TypeToken for Trello cards and adds no members.
 */
class TrelloCardStore : TypeToken<TrelloAPI.Card>()
