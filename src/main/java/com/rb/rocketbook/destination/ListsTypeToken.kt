/*
 * Carries the List<TrelloAPI.List> type to Gson for getBoardLists replies.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListsTypeToken : TypeToken<List<TrelloAPI.List>>()
