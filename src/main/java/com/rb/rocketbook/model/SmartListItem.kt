/*
 * Models one entry of a smart list with a mutable description, status and priority, and reuses
 * SmartList.parseDate for its timestamps. Items sort by descending priority and then by the raw
 * updated strings. equals and hashCode both cover all seven constructor fields, timestamps
 * included.
 */
package com.rb.rocketbook.model

import java.util.Date

data class SmartListItem(
        val id: String = "",
        val userId: String? = null,
        var description: String = "",
        var status:String? = null,
        var priority: Int = 0,
        private val created: String? = null,
        private val updated: String? = null): Comparable<SmartListItem> {

    // Parsed forms of the created/updated timestamps
    val createdDate: Date?
        get() = SmartList.parseDate(created)
    val updatedDate: Date?
        get() = SmartList.parseDate(updated)

    companion object {
        // These are named status strings, but status itself is an unchecked nullable String.
        const val STATUS_OPEN = "open"
        const val STATUS_COMPLETED = "completed"
    }

    override fun compareTo(other: SmartListItem): Int {
        if (priority != other.priority) {
            // Negated so that higher priority sorts first: priority 3 against 1 gives -(1) = -1.
            return -priority.compareTo(other.priority)
        }
        val createdDate = createdDate
        val updatedDate = updatedDate
        if (createdDate != null && updatedDate != null) {
            createdDate.compareTo(updatedDate)
        }
        // No updated on the other sorts this first, none here sorts this last; both null gives 0.
        if (other.updated == null) {
            return if (updated == null) 0 else -1
        } else if (updated != null) {
            // Compares the raw strings lexically, not the parsed dates.
            return updated.compareTo(other.updated)
        }
        return 1
    }

    /**
     * Folds in the same seven fields that equals checks, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (updated?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike SmartList.equals, this compares every field, so items that differ only in userId or a
     * timestamp are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmartListItem) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (description != other.description) return false
        if (status != other.status) return false
        if (priority != other.priority) return false
        if (created != other.created) return false
        if (updated != other.updated) return false

        return true
    }
}
