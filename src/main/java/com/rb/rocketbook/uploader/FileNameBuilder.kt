package com.rb.rocketbook.uploader

/**
 * The name a scan is sent under: its name, then its tags in brackets joined by " | " when it has
 * any. For example "Notes" with tags a and b gives "Notes [a | b]".
 */
object FileNameBuilder {
    fun build(name: String, tags: List<String>): String =
        name + (tags.takeIf { it.isNotEmpty() }?.joinToString(" | ", " [", "]") ?: "")
}
