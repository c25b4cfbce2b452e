/*
 * Enumerates the three scan modes, each pairing a numeric id with string resources for its name,
 * values and screen, and maps each mode to a loose Location through the location extension.
 * Numeric codes resolve through fromCode. Parceling writes only the constant's name, and CREATOR
 * rebuilds the mode with valueOf, so renaming a constant makes older parcels fail to read.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.rb.rocketbook.R

/**
 * Model for given scan mode
 */
enum class ScanMode(val id: Int, @StringRes val nameRes: Int, @StringRes val valuesRes: Int, @StringRes val screenRes: Int) : Parcelable {
    ROCKETBOOK(0, R.string.scan_mode_standard_str, R.string.scan_mode_standard, R.string.as_click_standard_scan_screen),
    BEACONS(1, R.string.scan_mode_rocketboard_str, R.string.scan_mode_rocketboard, R.string.as_click_rocketboard_scan_screen),
    SNAPCAST(2, R.string.scan_mode_broadcast_str, R.string.scan_mode_broadcast, R.string.as_click_broadcast_scan_screen);

    fun isMode(scanMode: ScanMode) = isMode(scanMode.id)
    fun isMode(mode: Int) = id == mode

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object {
        /**
         * An unknown code, such as 7, matches no id and falls back to ROCKETBOOK rather than null.
         */
        fun fromCode(code: Int): ScanMode = entries.find { it.isMode(code) } ?: ROCKETBOOK
        val ScanMode.location: Location
            get() = when (this) {
                ROCKETBOOK -> Location.LOOSE_ROCKETBOOK
                SNAPCAST -> Location.LOOSE_SNAPCAST
                BEACONS -> Location.LOOSE_BEACONS
            }

        @JvmField
        val CREATOR: Parcelable.Creator<ScanMode> = object : Parcelable.Creator<ScanMode> {
            override fun createFromParcel(parcel: Parcel): ScanMode {
                // valueOf throws if the stored name is not one of the current constants.
                return ScanMode.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ScanMode?> = arrayOfNulls(size)
        }
    }
}
