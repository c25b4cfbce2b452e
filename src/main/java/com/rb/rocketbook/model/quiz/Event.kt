/*
 * Pairs an event name with string properties and converts it to and from an Android Parcel.
 * writeToParcel writes the name, then the entry count, then each key followed by its value.
 * CREATOR.createFromParcel must read those fields in exactly that order, and it rebuilds the
 * properties in a LinkedHashMap so the order in which they were read is kept.
 */
package com.rb.rocketbook.model.quiz

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Event(
    val name: String,
    val properties: Map<String, String> = emptyMap()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(properties.size)
        properties.forEach { entry ->
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on Event, which is
     * where Android's Parcelable machinery looks for the factory.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        // Entries are copied exactly as read, without dropping null keys or values.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Event {
            // The name must have been written non-null; a null read makes !! throw
            // NullPointerException.
            return Event(
                parcel.readString()!!,
                LinkedHashMap<String?, String?>().apply {
                    // The count written by writeToParcel sets how many key/value pairs follow; 0
                    // yields an empty map.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
