package unnamed

import com.rb.rocketbook.destination.TrelloAPI
import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that binds the TypeToken type argument to TrelloAPI.Card.
 */
class TrelloCardTypeToken : TypeToken<TrelloAPI.Card>()
