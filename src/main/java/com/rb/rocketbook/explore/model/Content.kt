/*
 * The top-level explore payload, with promotions, categories and an optional feedback URL that
 * each default to empty. isEmpty is true only when all three are absent, and an empty URL counts
 * as absent.
 */
package com.rb.rocketbook.explore.model

data class Content(
	val promotions: List<Promotion> = emptyList(),
	val categories: List<Category> = emptyList(),
	val feedbackButtonUrl: String? = null
) {
	val hasPromotions get() = promotions.isNotEmpty()
	val hasCategories get() = categories.isNotEmpty()
	val hasFeedbackUrl get() = !feedbackButtonUrl.isNullOrEmpty()
	val isEmpty get() = !hasPromotions && !hasCategories && !hasFeedbackUrl
}
