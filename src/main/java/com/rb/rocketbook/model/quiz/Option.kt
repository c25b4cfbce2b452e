/*
 * Represents one selectable answer in a quiz Form, which may carry an Event, a nested Form to show
 * next, and a url. type and style are stored as raw strings and become enums only through
 * getTypeObj and getStyleObj, which fall back to NORMAL. writeToParcel and
 * CREATOR.createFromParcel must agree on field order: four strings, a flag and then the Event, a
 * flag and then the Form, and finally url. The Form branch recurses through Form's own parceling
 * back into Option.
 */
package com.rb.rocketbook.model.quiz

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Option(
    val name: String,
    val type: String = Type.NORMAL.value,
    val style: String = Style.NORMAL.value,
    val buttonText: String? = null,
    val event: Event? = null,
    val form: Form? = null,
    val url: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(style)
        parcel.writeString(buttonText)
        // Each nullable object is preceded by 1 when present and 0 when absent, so the reader
        // knows whether to call the nested creator.
        if (event == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            event.writeToParcel(parcel, flags)
        }
        if (form == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            form.writeToParcel(parcel, flags)
        }
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Matches while ignoring case, so "TRANSPARENT" or "Transparent" gives Style.TRANSPARENT,
     * while an unknown value such as "bold" gives Style.NORMAL instead of failing.
     */
    fun getStyleObj() = Style.entries.find {
        it.value.equals(
            other = style,
            ignoreCase = true
        )
    } ?: Style.NORMAL

    /**
     * Uses the same case-insensitive lookup for type: "Select" gives SELECT, and anything
     * unrecognized gives NORMAL.
     */
    fun getTypeObj() = Type.entries.find {
        it.value.equals(
            other = type,
            ignoreCase = true
        )
    } ?: Type.NORMAL

    /**
     * value is the lowercase string stored in type; Data builds its options with
     * Type.SELECT.value.
     */
    enum class Type(val value: String) {
        NORMAL("normal"),
        SELECT("select")
    }

    enum class Style(val value: String) {
        NORMAL("normal"),
        TRANSPARENT("transparent")
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        /**
         * name, type and style are read with !!, so a null in any of those positions throws
         * NullPointerException; buttonText and url stay nullable.
         */
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0)
                    Event.CREATOR.createFromParcel(parcel)
                else
                    null,
                if (parcel.readInt() != 0) {
                    Form.CREATOR.createFromParcel(parcel)
                } else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
