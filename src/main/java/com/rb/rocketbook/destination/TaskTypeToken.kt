package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class TaskTypeToken : TypeToken<TodoistAPI.Task>()
