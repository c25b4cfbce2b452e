/*
 * Gson type token for reading a label list response as ListLabelsResponse.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListLabelsTypeToken : TypeToken<TodoistAPI.ListLabelsResponse>()
