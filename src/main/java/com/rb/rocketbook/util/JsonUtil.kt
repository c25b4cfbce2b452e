/*
 * Builds Gson instances that parse Date fields from ISO 8601 strings; gson() and toJson() each
 * build a new one through createGson(). Dates are written in Gson's default form, since only a
 * deserializer is registered.
 */
package com.rb.rocketbook.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.google.gson.internal.bind.util.ISO8601Utils
import java.text.ParseException
import java.text.ParsePosition
import java.util.Date

/**
 * The app's Gson: dates in the web APIs' answers come as ISO 8601 text.
 */
object JsonUtil {

    private val isoDates = JsonDeserializer<Date> { json, _, _ ->
        try {
            ISO8601Utils.parse(json.asString, ParsePosition(0))
        } catch (e: ParseException) {
            // Wrapping the ParseException makes Gson report a bad date as a JsonParseException.
            throw JsonParseException(e)
        }
    }

    fun createGson(): Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, isoDates)
        .create()

    fun gson(): Gson = createGson()

    fun toJson(o: Any?): String = gson().toJson(o)
}
