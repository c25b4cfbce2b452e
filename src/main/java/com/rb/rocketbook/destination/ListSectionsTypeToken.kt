/*
 * Gson type token for reading a section list response as ListSectionsResponse.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListSectionsTypeToken : TypeToken<TodoistAPI.ListSectionsResponse>()
