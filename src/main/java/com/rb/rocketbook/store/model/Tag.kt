/*
 * Tag pairs a UUID id with a text value and parcels them in a fixed order: the id as a
 * Serializable, then the value string.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Model for tag
 * This class must be parcelable
 * */
data class Tag(val id: UUID, val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(id)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {

            override fun createFromParcel(parcel: Parcel): Tag {
                // Reads must follow writeToParcel's order, UUID first and then the string.
                return Tag(parcel.readSerializable() as UUID, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }
}
