/*
 * Carries the List<Label> type to Gson for the getBoardLabels reply.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class LabelsTypeToken : TypeToken<List<TrelloAPI.Label>>()
