/*
 * Lets Gson parse one Trello board reply, as createBoard does.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class BoardTypeToken : TypeToken<TrelloAPI.Board>()
