/*
 * Gson type token for one Trello list, the same target type as ListTypeToken.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class SingleListTypeToken : TypeToken<TrelloAPI.List>()
