/*
 * Gson type token for reading a task list response as ListTasksResponse.
 */
package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class ListTasksTypeToken : TypeToken<TodoistAPI.ListTasksResponse>()
