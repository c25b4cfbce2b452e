/*
 * Holds an OCR title, content and tag as nullable strings, and copies them field by field between
 * this class and OCRInfo: realmObj builds an instance from an OCRInfo, and appObj turns it back
 * into one.
 */
package com.rb.rocketbook.store.model.realm

import com.rb.rocketbook.store.model.OCRInfo
import unnamed.an2

class RealmOCRInfo : an2 {
    var title: String? = null
    var content: String? = null
    var tag: String? = null

    constructor(
        title: String? = null,
        content: String? = null,
        tag: String? = null
    ) : super() {
        this.title = title
        this.content = content
        this.tag = tag
    }

    fun appObj(): OCRInfo {
        return OCRInfo(title, content, tag)
    }

    companion object {
        /**
         * Declared as an extension inside the companion object, so callers must import it before
         * they can write info.realmObj().
         */
        fun OCRInfo.realmObj(): RealmOCRInfo {
            return RealmOCRInfo(title, content, tag)
        }
    }
}
