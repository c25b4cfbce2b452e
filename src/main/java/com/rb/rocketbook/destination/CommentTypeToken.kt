package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class CommentTypeToken : TypeToken<TodoistAPI.Comment>()
