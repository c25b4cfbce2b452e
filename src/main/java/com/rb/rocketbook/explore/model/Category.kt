/*
 * A titled group of articles with display settings; isEmpty looks only at the article list, not at
 * articlesInPreview.
 */
package com.rb.rocketbook.explore.model

data class Category(
	val id: String,
	val title: String,
	val scrolling: String? = null,
	val articlesInPreview: Int = 0,
	val displayOrder: Int = -1,
	val articles: List<Article> = emptyList()
) {
	val isEmpty get() = articles.isEmpty()
}
