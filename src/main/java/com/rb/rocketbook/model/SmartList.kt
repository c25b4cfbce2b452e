/*
 * Models a list of items whose created and updated timestamps are kept as raw strings and parsed
 * on demand. Parsing goes through one formatter per thread, which SmartListItem also reuses
 * through parseDate. Ordering uses the raw updated strings. Equality and hashing look only at id,
 * title, status and the items, and ignore userId and both timestamps.
 */
package com.rb.rocketbook.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.AppLog
import unnamed.sameItems

data class SmartList(
    val id: String = "",
    val userId: String? = null,
    val title: String = "",
    val status:String? = null,
    var items: List<SmartListItem> = emptyList(),
    private val created: String? = null,
    private val updated: String? = null): Comparable<SmartList> {

    // Parsed forms of the created/updated timestamps
    val createdDate: Date?
        get() = parseDate(created)
    /**
     * Like createdDate, this is parsed again on every read and never cached, so null means the
     * string is missing or unparsable.
     */
    val updatedDate: Date?
        get() = parseDate(updated)

    companion object {
        // format is e.g. "2019-01-01T10:23:45.123Z". The last character is a literal,
        // not a time zone offset.
        private val DATE_FORMAT: ThreadLocal<SimpleDateFormat> =
            ThreadLocal.withInitial {
                // SimpleDateFormat is not thread-safe, so each thread gets its own instance, and
                // the UTC zone makes the parsed times read as UTC.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }

        fun parseDate(date: String?): Date? {
            return try {
                // A null input returns null without logging, and any parse failure is logged and
                // also returns null, so callers cannot tell the two apart.
                date?.let { DATE_FORMAT.get().parse(it)}
            } catch (e: Throwable) {
                AppLog.e(e, "error parsing date: %s", date)
                return null
            }
        }
    }

    override fun compareTo(other: SmartList): Int {
        val createdDate = createdDate
        val otherUpdated = other.updated
        val updatedDate = updatedDate
        if (createdDate != null && updatedDate != null) {
            createdDate.compareTo(updatedDate)
        }
        // A list with an updated string sorts before one without: if this has one and other has
        // none, the result is -1.
        if (otherUpdated == null) {
            return if (updated == null) 0 else -1
        } else if (updated != null) {
            // Compares the raw strings lexically, not the parsed dates.
            return updated.compareTo(otherUpdated)
        }
        return 1
    }

    override fun equals(other: Any?): Boolean {
        // userId, created and updated are left out, and the items are compared through sameItems.
        if (other !is SmartList) return false
        return id == other.id &&
                title == other.title &&
                status == other.status &&
                sameItems(items, other.items)
    }

    /**
     * Each field compared by equals is folded in with multiplier 31; null fields add 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        // Because of toSet, item order and repeats do not change the hash, so [a, b] and [b, a]
        // hash the same.
        result = 31 * result + items.toSet().hashCode()
        return result
    }
}
