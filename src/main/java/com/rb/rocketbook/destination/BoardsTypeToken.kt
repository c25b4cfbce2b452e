/*
 * Carries the List<Board> type to Gson for parsing getBoards replies.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class BoardsTypeToken : TypeToken<List<TrelloAPI.Board>>()
