/*
 * Holds optional account and connection data for a Destination as seven nullable strings, made
 * Parcelable. Destination writes it right after its own fields and reads it back through
 * Details.CREATOR, so both sides must keep the same string order.
 */
package com.rb.rocketbook.store.model.destination

import android.os.Parcel
import android.os.Parcelable

data class Details(
    val token: String? = null,
    val account: String? = null,
    val kind: String? = null,
    val value: String? = null,
    val folderId: String? = null,
    val host: String? = null,
    val hostName: String? = null
) : Parcelable {

    /**
     * Only six fields are checked; hostName is ignored, so a Details with just hostName set still
     * counts as empty.
     */
    val isEmpty: Boolean
        get() {
            return token == null &&
                account == null &&
                kind == null &&
                value == null &&
                folderId == null &&
                host == null
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all seven strings in constructor order, nulls included; Creator reads them back in
     * that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(account)
        dest.writeString(kind)
        dest.writeString(value)
        dest.writeString(folderId)
        dest.writeString(host)
        dest.writeString(hostName)
    }

    class Creator : Parcelable.Creator<Details> {
        /**
         * readString returns null for strings written as null, so each nullable field comes back
         * unchanged.
         */
        override fun createFromParcel(parcel: Parcel): Details {
            return Details(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Details?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Details> = Creator()
    }
}
