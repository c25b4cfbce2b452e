package com.rb.rocketbook.destination

import com.google.gson.reflect.TypeToken

class UploadTypeToken : TypeToken<TodoistAPI.Upload>()
