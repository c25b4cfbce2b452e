package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

/**
 * Lets Gson parse the members/me reply into a User.
 */
class TrelloUserTypeToken : TypeToken<TrelloAPI.User>()
