/*
 * Holds the metadata of one scanned page for OCR; every field has a default, so a no-argument
 * constructor gives an empty record.
 */
package com.rb.rocketbook.ocr.model

import androidx.annotation.Keep
import com.rb.rocketbook.model.RBRect

@Keep
data class OCRPageMetadata(
    val originalFilename: String? = null,
    val bookVersion: Int = 0,
    val pageType: String? = null,
    val pageNumber: Int = 0,
    val fileSize: Long = 0,
    val titleArea: RBRect? = null,
    val smartTagArea: RBRect? = null
)
