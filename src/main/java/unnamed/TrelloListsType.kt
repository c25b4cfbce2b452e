/*
 * Captures a nullable list of nullable TrelloAPI.List through TypeTokenBase's generic argument.
 */
package unnamed

import com.rb.rocketbook.destination.TrelloAPI

class TrelloListsType : TypeTokenBase<List<TrelloAPI.List?>?>()
