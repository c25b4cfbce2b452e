/*
 * Holds an optional OCR title, content and tag, which are built from an OCRResponse with
 * normalized text. apply merges a newer result into an existing one. Parcel writes and reads use
 * the same order (title, content, tag), and that order must stay matched.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable
import com.rb.rocketbook.ocr.model.OCRResponse
import unnamed.normalizeText

data class OCRInfo(
    val title: String? = null,
    val content: String? = null,
    val tag: String? = null
) : Parcelable {
    companion object {
        val empty: OCRInfo = OCRInfo()

        /**
         * Only present fields are normalized, and null fields stay null.
         */
        fun OCRResponse.toOcrInfo(): OCRInfo {
            return OCRInfo(
                title = title?.normalizeText(),
                content = description?.normalizeText(),
                tag = smartTag?.normalizeText()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OCRInfo> = Creator()
    }

    class Creator : Parcelable.Creator<OCRInfo> {
        override fun createFromParcel(parcel: Parcel): OCRInfo {
            return OCRInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OCRInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The title becomes "" when smartTitle is set and ocrInfo.title is null. Otherwise it is
     * ocrInfo.title, falling back to this title. The tag follows the same rule. Example: with
     * smartTitle false, a null ocrInfo.title and this title "A", the result keeps "A".
     */
    fun apply(ocrInfo: OCRInfo, smartTitle: Boolean, smartTag: Boolean): OCRInfo {
        return OCRInfo(
            if (smartTitle && ocrInfo.title == null) {
                ""
            } else {
                ocrInfo.title
            } ?: title,
            ocrInfo.content ?: "",
            if (smartTag && ocrInfo.tag == null) "" else ocrInfo.tag ?: tag
        )
    }

    val isEmpty: Boolean get() = title == null && content == null && tag == null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(tag)
    }
}
