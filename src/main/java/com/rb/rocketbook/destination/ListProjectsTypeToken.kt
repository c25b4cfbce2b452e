/*
 * Gson type token for reading a project list response as ListProjectsResponse.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListProjectsTypeToken : TypeToken<TodoistAPI.ListProjectsResponse>()
