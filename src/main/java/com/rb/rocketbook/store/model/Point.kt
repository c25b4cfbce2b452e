package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A corner point of a scanned page, in image pixels. -1 marks an unknown coordinate.
 */
data class Point(val x: Int, val y: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    companion object {

        val empty = Point(-1, -1)

        @JvmField
        val CREATOR: Parcelable.Creator<Point> = object : Parcelable.Creator<Point> {
            override fun createFromParcel(parcel: Parcel) = Point(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<Point?> = arrayOfNulls(size)
        }
    }
}
