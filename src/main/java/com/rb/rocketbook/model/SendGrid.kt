/*
 * Models the JSON body of a SendGrid mail send request and writes it to a file. A Message gathers
 * sender, personalizations, content and attachments. LargeJsonWriter serializes the sender's
 * message with Gson and uses CollectionAdapter so that empty collections vanish from the output.
 * DynamicTemplateData strips surrounding dashes from keys as they are stored, and both Recipient
 * factories use the fixed sending address.
 */
package com.rb.rocketbook.model

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.rb.rocketbook.R
import java.io.Closeable
import java.io.File
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.Type
import com.google.gson.GsonBuilder
import unnamed.SendGridEmailSender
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
         * Starts with one empty Personalization, so callers can fill in the recipients at index 0.
         */
        var personalizations: MutableList<Personalization> = mutableListOf(Personalization())
        var from: Recipient = Recipient.from()
        var content: MutableList<Content> = LinkedList()
        var attachments: MutableList<Attachment> = LinkedList()
    }

    /**
     * Writes the sender's message into the request file as JSON (empty collections left out). With
     * the buffer disabled the JSON goes straight to the file; otherwise it is built in memory first.
     */
    class LargeJsonWriter(private val file: File, private val sender: SendGridEmailSender) : Closeable {
        private var bufferDisabled = false
        private var out: Writer? = null

        fun setBufferDisabled(disabled: Boolean) {
            bufferDisabled = disabled
        }

        fun write() {
            // registerTypeHierarchyAdapter applies CollectionAdapter to every Collection subtype,
            // including the LinkedList fields and nested lists.
            val gson = GsonBuilder().registerTypeHierarchyAdapter(MutableCollection::class.java, CollectionAdapter()).create()
            if (bufferDisabled) {
                // The file is opened before serialization, so a Gson failure here can leave it
                // truncated or partly written; the writer is kept in out and is flushed only when
                // close runs.
                val writer = file.bufferedWriter()
                out = writer
                gson.toJson(sender.message, writer)
            } else {
                // The whole JSON is held in memory first, and the file is opened only after
                // serialization has succeeded.
                val json = StringWriter().also { gson.toJson(sender.message, it) }.toString()
                out = file.bufferedWriter().also { it.write(json) }
            }
        }

        override fun close() {
            // Does nothing if write was never called.
            out?.close()
        }
    }

    class CollectionAdapter : JsonSerializer<Collection<*>> {
        // Empty or missing collections are omitted from the output
        override fun serialize(src: Collection<*>?, type: Type, context: JsonSerializationContext): JsonElement? {
            // Gson writes a null result as JsonNull, and by default it then drops the field, so an
            // empty attachments list produces no "attachments" key at all.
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
                // The display name comes from the string resource formatted with username, while
                // the address stays SEND_EMAIL.
                val display = context.getString(R.string.sendgrid_from, username)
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

        override fun put(key: String, value: Any): Any? {
            // "-name-" is stored as "name", while "name" or "a-b-" is kept unchanged because the
            // whole key must be wrapped in dashes.
            var transformedKey = key
            (REGEX_KEY_PATTERN_FILTER.matchEntire(key))?.groups?.get(1)?.value?.let {
                transformedKey = it
            }
            return super.put(transformedKey, value)
        }

        override fun putAll(from: Map<out String, Any>) {
            // Each entry goes through put, so bulk inserts get the same key change as single ones.
            for ((key, value) in from){
                put(key,value)
            }
        }

        fun setSubject(subject: String) {
            this["subject"] = subject
        }
    }

    class Personalization {
        @SerializedName("dynamic_template_data")
        var dynamicTemplateData: DynamicTemplateData? = null
        var to: MutableList<Recipient> = mutableListOf()
        /**
         * Maps are not Collections, so CollectionAdapter does not apply and an empty map still
         * serializes as {}.
         */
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
