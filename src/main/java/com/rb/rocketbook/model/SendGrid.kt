package com.rb.rocketbook.model

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.rb.rocketbook.R
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedList

@Suppress("PrivatePropertyName")
object SendGrid {
    const val CHARACTER_LIMIT = 10000L
    private const val SEND_EMAIL = "notes@sender.example"

    data class Content(val type: String = "text/html", @SerializedName("value") val html: String)

    class Message {
        @SerializedName("reply_to")
        var replyTo: Recipient? = null
        var subject: String? = null
        @SerializedName("template_id")
        var templateId: String? = null
        var userId: String? = null
        /**
         * Starts with one empty Personalization, so callers can fill the first entry directly.
         */
        var personalizations: MutableList<Personalization> = mutableListOf(Personalization())
        var from: Recipient = Recipient.from()
        var content: MutableList<Content> = LinkedList()
        var attachments: MutableList<Attachment> = LinkedList()
    }

    class CollectionAdapter : JsonSerializer<Collection<*>> {
        // Empty or missing collections are omitted from the output
        override fun serialize(src: Collection<*>?, type: Type, context: JsonSerializationContext): JsonElement? {
            if (src == null || src.isEmpty()) return null
            val array = JsonArray()
            for (child in src) {
                array.add(context.serialize(child))
            }
            return array
        }
    }

    class Recipient(var email: String, var name: String) {
        companion object {
            fun from(context: Context, username: String): Recipient {
                val display = context.getString(R.string.sendgrid_from, username)
                // Only the display name varies; every sender uses the SEND_EMAIL address.
                return Recipient(SEND_EMAIL, display)
            }

            fun from(): Recipient {
                return Recipient(SEND_EMAIL, "Notes App")
            }
        }

    }

    class DynamicTemplateData : HashMap<String, Any>() {
        companion object {
            private val REGEX_KEY_PATTERN_FILTER = "-(.*)-".toRegex()
        }

        /**
         * A key wrapped in dashes is stored without them: "-name-" becomes "name". The match is
         * greedy, so "-a-b-" becomes "a-b"; a key without two dashes is kept as given.
         */
        override fun put(key: String, value: Any): Any? {
            var transformedKey = key
            (REGEX_KEY_PATTERN_FILTER.find(key))?.groups?.get(1)?.value?.let {
                transformedKey = it
            }
            return super.put(transformedKey, value)
        }

        /**
         * Routes each entry through put so bulk inserts get the same key rewrite.
         */
        override fun putAll(from: Map<out String, Any>) {
            for ((key, value) in from){
                put(key,value)
            }
        }

        fun setSubject(subject: String) {
            // "subject" has no dashes, so put stores it unchanged.
            this["subject"] = subject
        }
    }

    class Personalization {
        @SerializedName("dynamic_template_data")
        var dynamicTemplateData: DynamicTemplateData? = null
        var to: MutableList<Recipient> = mutableListOf()
        var substitutions: MutableMap<String, Any>? = HashMap()
        var subject: String? = null
    }

    data class Attachment(
        val content: String? = null,
        val type: String? = null,
        @SerializedName("filename")val name: String? = null,
        @SerializedName("content_id")val contentId: String? = null,
        val disposition: String? = null,
        @SerializedName("text_content") val textContent: String? = null,
        @Transient val file: String? = null,
    )

}
