/*
 * Holds the three points of a triangle and parcels it by delegating to Point in a fixed order:
 * first, second, third. CREATOR reads the points back in that same order, so writeToParcel and
 * createFromParcel must change together. all() returns the points as a list for iteration.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for triangle
 * This class must be parcelable
 * */
data class Triangle(val first: Point, val second: Point, val third: Point) : Parcelable {

    fun all() = listOf(first, second, third)

    fun isEmpty(): Boolean {
        // True only when all three points are equal, as in the degenerate empty triangle built
        // from Point.empty.
        return first == second && second == third
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        first.writeToParcel(dest, flags)
        second.writeToParcel(dest, flags)
        third.writeToParcel(dest, flags)
    }

    companion object {

        val empty = Triangle(Point.empty, Point.empty, Point.empty)


        @JvmField
        val CREATOR: Parcelable.Creator<Triangle> = object : Parcelable.Creator<Triangle> {

            override fun createFromParcel(parcel: Parcel): Triangle {
                val first = Point.CREATOR.createFromParcel(parcel)
                val second = Point.CREATOR.createFromParcel(parcel)
                val third = Point.CREATOR.createFromParcel(parcel)
                return Triangle(first, second, third)
            }

            override fun newArray(size: Int): Array<Triangle?> = arrayOfNulls(size)
        }
    }
}
