/*
 * Copies the nullable title, content and tag unchanged in both directions between OCRInfo and this
 * form. Because every field defaults to null, an instance can be built with no arguments.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.OCRInfo

data class FirestoreOCRInfo(
    val title: String? = null,
    val content: String? = null,
    val tag: String? = null
) {
    fun appObj(): OCRInfo {
        return OCRInfo(
            title = title,
            content = content,
            tag = tag
        )
    }

    companion object {
        fun firestoreObj(ocrInfo: OCRInfo): FirestoreOCRInfo {
            return FirestoreOCRInfo(
                title = ocrInfo.title,
                content = ocrInfo.content,
                tag = ocrInfo.tag
            )
        }
    }
}
