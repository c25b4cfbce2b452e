package unnamed

import com.rb.rocketbook.destination.TrelloAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Empty subclass that binds the fh9 type argument to TrelloAPI.Card.
 */
class TrelloCardTypeToken : fh9<TrelloAPI.Card>()
