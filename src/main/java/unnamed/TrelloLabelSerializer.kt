/*
 * Declares a serializer type holder for nullable Trello label values.
 */
package unnamed

import com.rb.rocketbook.destination.TrelloAPI

class TrelloLabelSerializer : GenericTypeHolder<TrelloAPI.Label?>()
