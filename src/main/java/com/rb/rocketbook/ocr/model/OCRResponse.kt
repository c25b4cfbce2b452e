/*
 * Carries the OCR result for one page; every field is nullable and defaults to null, so absent
 * values stay null.
 */
package com.rb.rocketbook.ocr.model

import androidx.annotation.Keep

@Keep
data class OCRResponse(
    val searchable: Boolean? = null,
    val overrideTitle: Boolean? = null,
    val originalFilename: String? = null,
    val title: String? = null,
    val rawTitle: String? = null,
    val description: String? = null,
    val smartTag: String? = null
)
