/*
 * Keeps string key-value pairs for subclasses. Adding or merging overwrites an existing key.
 * getInt yields 0 for a missing or non-numeric value, and getMetadata returns a copy, not the live
 * map.
 */
package com.rb.rocketbook.common

open class Metadata {
    private val metadata: HashMap<String, String> = HashMap()
    fun add(key: String, value: String) {
        metadata[key] = value
    }

    operator fun get(key: String): String? {
        return metadata[key]
    }

    fun getInt(key: String): Int {
        return metadata[key]?.toIntOrNull() ?: 0
    }

    fun getMetadata(): Map<String, String> {
        return metadata.toMap()
    }

    fun mergeMetadata(metadata: Map<String, String>) {
        this.metadata.putAll(metadata)
    }
}
