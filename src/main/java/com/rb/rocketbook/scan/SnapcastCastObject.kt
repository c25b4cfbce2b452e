package com.rb.rocketbook.scan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import java.util.regex.Pattern

/**
 * The cast that the Snapcast code passes around (unnamed/CastRepository, the scan screen), as
 * SnapcastManager.kt declares it. That file stays out of the build: its service is the other copy
 * of unnamed/CastRepository (built, the fuller); its CastObject is carried here verbatim.
 */
class SnapcastManager private constructor() {

    @Keep
    data class CastObject(
        val id: String? = null,
        val userId: String? = null,
        val title: String? = null,
        val thumbnail: String? = null,
        val url: String? = null,
        val isPrivate: Boolean = false,
        val passcode: String? = null,
        val created: Date? = null,
        val updated: Date? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The field order here must match createFromParcel exactly. isPrivate is stored as 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(userId)
            dest.writeString(title)
            dest.writeString(thumbnail)
            dest.writeString(url)
            dest.writeInt(if (isPrivate) 1 else 0)
            dest.writeString(passcode)
            dest.writeSerializable(created)
            dest.writeSerializable(updated)
        }

        fun getIdFromURL(): String? {
            if (url == null)
                return null
            val pattern = Pattern.compile("https?://.*/([^/]+)\$")
            val matcher = pattern.matcher(url)
            if (matcher.find())
                return matcher.group(1)
            // This is reached when the url does not match, for example when it ends in "/". In
            // that case id is returned, and it may be null.
            return id
        }

        companion object CREATOR : Parcelable.Creator<CastObject> {
            override fun createFromParcel(parcel: Parcel): CastObject {
                return CastObject(
                    id = parcel.readString(),
                    userId = parcel.readString(),
                    title = parcel.readString(),
                    thumbnail = parcel.readString(),
                    url = parcel.readString(),
                    isPrivate = parcel.readInt() != 0,
                    passcode = parcel.readString(),
                    created = parcel.readSerializable() as Date?,
                    updated = parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<CastObject?> = arrayOfNulls(size)
        }
    }
}
