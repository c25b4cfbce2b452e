/*
 * Describes one promotion: a required id and image, with optional button text, color, link and
 * display order.
 */
package com.rb.rocketbook.explore.model

data class Promotion(
    val id: String,
    val image: String,
    val buttonText: String? = null,
    val buttonColor: String? = null,
    val url: String? = null,
    val displayOrder: Int = -1,
)
