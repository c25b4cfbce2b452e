/*
 * Holds four corner points and makes them Parcelable by hand. writeToParcel and Creator must agree
 * on order: each Point is written and read back in the sequence topLeft, topRight, bottomRight,
 * bottomLeft, with Point's own parcel code handling each one.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable

data class Corners(val topLeft: Point,
                   val topRight: Point,
                   val bottomRight: Point,
                   val bottomLeft: Point) : Parcelable {

    fun all() = listOf(topLeft, topRight, bottomRight, bottomLeft)

    /**
     * True when all four points are equal, as in the empty instance below or any value whose
     * corners collapse onto a single point.
     */
    fun isEmpty(): Boolean = topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        topLeft.writeToParcel(parcel, flags)
        topRight.writeToParcel(parcel, flags)
        bottomRight.writeToParcel(parcel, flags)
        bottomLeft.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Corners> {
        override fun createFromParcel(parcel: Parcel) = Corners(
            Point.CREATOR.createFromParcel(parcel),
            Point.CREATOR.createFromParcel(parcel),
            Point.CREATOR.createFromParcel(parcel),
            Point.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Corners?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * Built from four Point.empty values, so isEmpty returns true for it.
         */
        val empty = Corners(Point.empty, Point.empty, Point.empty, Point.empty)

        @JvmField
        val CREATOR: Parcelable.Creator<Corners> = Creator()
    }
}
