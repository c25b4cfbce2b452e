/*
 * Holds version and update strings with content, and counts as empty exactly when that content
 * does.
 */
package com.rb.rocketbook.explore.model

data class Data(
    val version: String? = null,
    val updated: String? = null,
    val content: Content = Content(),
) {
    val isEmpty: Boolean
        get() = content.isEmpty
}
