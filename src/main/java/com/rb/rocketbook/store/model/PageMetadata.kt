package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for page's metadata
 * This class must be parcelable
 *
 * @param corners are corners from scan
 * @param stitchedCorners are corners of a stitched scan, null if the page is not stitched
 * @param triangles are triangles of the page
 * @param encodedVersion is the page version id
 * @param qrLeftSide is the boolean which registers if we found qrCode on the "right" or "left" sides
 * @param barcodePosition is a String with the barcode position, null if unknown
 * @param originalRotation is the original rotation of the page
 * @param heightByWidthRatio is the page's height divided by its width, -1 if unknown
 * */
data class PageMetadata(
    val corners: Corners,
    val stitchedCorners: Corners? = null,
    val triangles: List<Triangle> = listOf(),
    val encodedVersion: String,
    val qrLeftSide: Boolean,
    val barcodePosition: String? = null,
    val originalRotation: Int = 0,
    val heightByWidthRatio: Float = -1f
) : Parcelable {

    fun isStitched() = stitchedCorners != null

    override fun describeContents() = 0

    /**
     * Parcel carries no field names, so this write order must match createFromParcel exactly.
     * Moving one field shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        corners.writeToParcel(dest, flags)
        // A 0/1 flag comes before the optional Corners, so the reader knows whether a stitched
        // block follows.
        if (stitchedCorners == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            stitchedCorners.writeToParcel(dest, flags)
        }
        // The count goes first so the reader knows how many Triangle blocks to read. An empty list
        // writes only 0.
        dest.writeInt(triangles.size)
        triangles.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(encodedVersion)
        dest.writeInt((if (qrLeftSide) 1 else 0))
        // writeString accepts null, so an unknown barcode position round-trips as null.
        dest.writeString(barcodePosition)
        dest.writeInt(originalRotation)
        dest.writeFloat(heightByWidthRatio)
    }

    companion object {

        /**
         * Placeholder with no stitched corners, no triangles, rotation 0 and ratio -1 (unknown).
         */
        val empty = PageMetadata(Corners.empty, encodedVersion = "", qrLeftSide = false)

        @JvmField
        val CREATOR: Parcelable.Creator<PageMetadata> = object : Parcelable.Creator<PageMetadata> {

            override fun createFromParcel(parcel: Parcel): PageMetadata {

                val corners = Corners.CREATOR.createFromParcel(parcel)
                var stitchedCorners: Corners? = null
                if (parcel.readInt() != 0) {
                    stitchedCorners = Corners.CREATOR.createFromParcel(parcel)
                }
                val trianglesSize = parcel.readInt()
                val triangles = mutableListOf<Triangle>()
                for (i in 0 until trianglesSize) {
                    val triangle = Triangle.CREATOR.createFromParcel(parcel)
                    triangles.add(triangle)
                }
                // encodedVersion is non-null and always written, so this read is never null and
                // the !! below holds.
                val encodedVersion = parcel.readString()

                val qrLeftSide = parcel.readInt() != 0
                val barcode = parcel.readString()
                val rotation = parcel.readInt()
                val heightByWidthRatio = parcel.readFloat()

                return PageMetadata(corners, stitchedCorners, triangles, encodedVersion!!, qrLeftSide, barcode, rotation, heightByWidthRatio)
            }

            override fun newArray(size: Int): Array<PageMetadata?> = arrayOfNulls(size)
        }
    }
}
