/*
 * Lets Gson parse one Trello list for createList and getList.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<TrelloAPI.List>()
