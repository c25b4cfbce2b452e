/*
 * Lets Gson parse the card object that createCard gets back.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class CardTypeToken : TypeToken<TrelloAPI.Card>()
