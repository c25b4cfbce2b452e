/*
 * Copies the three nullable OCR fields one for one between the app OCRInfo and its stored form, in
 * both directions.
 */
package com.rb.rocketbook.store.model.room

import com.rb.rocketbook.store.model.OCRInfo

data class RoomOCRInfo(
        val title:   String? = null,
        val content: String? = null,
        val tag:     String? = null) {

    fun appObj(): OCRInfo {
        return OCRInfo(title, content, tag)
    }

    companion object {
        fun roomObj(info: OCRInfo): RoomOCRInfo {
            return RoomOCRInfo(info.title, info.content, info.tag)
        }
    }
}
