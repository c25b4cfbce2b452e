package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class LabelTypeToken : TypeToken<TodoistAPI.Label>()
