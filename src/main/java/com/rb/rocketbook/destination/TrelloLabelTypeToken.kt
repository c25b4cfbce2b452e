package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

/**
 * Lets Gson parse the single label that createLabel gets back.
 */
class TrelloLabelTypeToken : TypeToken<TrelloAPI.Label>()
