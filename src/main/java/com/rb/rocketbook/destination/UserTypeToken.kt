package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class UserTypeToken : TypeToken<TodoistAPI.User>()
