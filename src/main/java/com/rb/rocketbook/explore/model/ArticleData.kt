/*
 * Mutable per-article counters for views, consumed time and rating, all starting at zero or null.
 */
package com.rb.rocketbook.explore.model

data class ArticleData(
	var views: Int = 0,
	var consumedTime: Long = 0L,
	var rating: String? = null,
)
