/*
 * Describes one place scans are sent to: an icon, an output name, a file type, send flags and a
 * Details object, made Parcelable so Android can pass it between components. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order, with booleans stored as ints and
 * Details written last. Nested objects hold string constants for outputs, file types, kinds,
 * filters and icons. Icon's comparators rank icons by their position in Icon.All, and the
 * companion comparator orders destinations by icon alone.
 */
package com.rb.rocketbook.store.model.destination

import android.os.Parcel
import android.os.Parcelable

data class Destination(
    val icon: String,
    val output: String,
    val fileType: String,
    val bundle: Boolean = true,
    val autoSend: Boolean = false,
    val sendTranscriptions: Boolean = false,
    val embedTranscriptions: Boolean = false,
    val tagsColor: Boolean = false,
    val sendTags: Boolean = true,
    val sendTagsSubject: Boolean = true,
    val details: Details = Details()
) : Parcelable {

    /**
     * Returns a copy only when the requested type is in FileType.All and differs from the current
     * one; null, unknown or identical types return this unchanged, e.g. forFileType("PNG") gives
     * back this.
     */
    fun forFileType(fileType: String?): Destination {
        return if (fileType != null && FileType.All.contains(fileType) && fileType != this.fileType)
            copy(fileType = fileType)
        else
            this
    }

    /**
     * A GIF destination groups scans even when bundle is false.
     */
    val groupScans: Boolean
        get() {
            return bundle || fileType == FileType.GIF
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the constructor order read by Creator; any reordering here or there
     * shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(output)
        dest.writeString(fileType)
        dest.writeInt(if (bundle) 1 else 0)
        dest.writeInt(if (autoSend) 1 else 0)
        dest.writeInt(if (sendTranscriptions) 1 else 0)
        dest.writeInt(if (embedTranscriptions) 1 else 0)
        dest.writeInt(if (tagsColor) 1 else 0)
        dest.writeInt(if (sendTags) 1 else 0)
        dest.writeInt(if (sendTagsSubject) 1 else 0)
        details.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<Destination> {
        /**
         * The three leading strings are asserted non-null, so a parcel holding null there throws;
         * any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): Destination {
            return Destination(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                Details.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }
    }

    object Output {
        const val Gallery = "Gallery"
        const val Email = "Email"
        const val Share = "Share"
        const val GoogleDrive = "Google Drive"
        const val Dropbox = "Dropbox"
        const val Evernote = "Evernote"
        const val OneNote = "OneNote"
        const val Box = "Box"
        const val Slack = "Slack"
        const val OneDrive = "OneDrive"
        const val Trello = "Trello"
        const val Asana = "Asana"
        const val Todoist = "Todoist"
        const val Nextcloud = "Nextcloud"

        /**
         * Contains every output constant except Share.
         */
        val All = listOf(
            Email, Gallery, GoogleDrive, Dropbox, Evernote, OneNote, Box, Slack, OneDrive, Trello,
            Asana, Todoist, Nextcloud
        )

        val ForPasscode = listOf(Email, OneNote)
    }

    object FileType {
        const val PDF = "PDF"
        const val JPG = "JPG"
        const val GIF = "GIF"

        /**
         * This is the set of types forFileType will switch to.
         */
        val All = listOf(JPG, PDF, GIF)
    }

    object Kind {
        const val Business = "business"
        const val Personal = "personal"
    }

    object Filter {
        const val All = "All"
        const val NoIcons = "No Icons"
    }

    object Icon {
        const val Default = "Default"
        const val Share = "Share"

        const val Rocket = "Rocket"
        const val Diamond = "Diamond"
        const val Apple = "Apple"
        const val Bell = "Bell"
        const val Clover = "Clover"
        const val Star = "Star"
        const val Horseshoe = "Horseshoe"

        /**
         * Position in this list is the sort key used by compareIcons; Default and Share are
         * absent, so they rank as unknown.
         */
        @JvmField
        val All = listOf(
            Rocket,
            Diamond,
            Apple,
            Bell,
            Clover,
            Star,
            Horseshoe
        )

        // Icons not in All sort after all known icons
        private fun compareIcons(left: String?, right: String?): Int {
            // Null and unknown icons both map to All.size (7) and so compare equal to each other;
            // e.g. Rocket (0) against Bell (3) is negative, so Rocket sorts first.
            val rightResult = right?.let { All.indexOf(it).takeIf { it >= 0 } ?: All.size }
                ?: All.size
            val leftResult = left?.let { All.indexOf(it).takeIf { it >= 0 } ?: All.size }
                ?: All.size
            return leftResult.compareTo(rightResult)
        }

        private fun compareIconLists(left: List<String>?, right: List<String>?): Int {
            // One result per position up to the longer list's length; a shorter list yields null
            // past its end, which ranks as 7, so [Rocket] sorts after [Rocket, Star].
            val iconComparisons = IntArray(maxOf(left?.size ?: 0, right?.size ?: 0)) {
                comparator.compare(left?.getOrNull(it), right?.getOrNull(it))
            }

            // The first nonzero position decides, e.g. [Rocket, Star] against [Rocket, Apple] ties
            // at 0 then Star (5) beats Apple (2) for a positive result; two empty or null lists
            // give 0.
            val firstIconComparison = iconComparisons.firstOrNull { it != 0 }

            return firstIconComparison ?: 0
        }

        val Defaults =
            listOf(Default, Share)
        val comparator = Comparator<String?> { left, right ->
            compareIcons(left, right)
        }
        val listComparator = Comparator<List<String>?> { left, right ->
            compareIconLists(left, right)
        }
    }

    companion object {

        /**
         * Exposed as a static field named CREATOR, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = Creator()

        /**
         * Destinations with the same or unknown icons compare as 0, whatever their other fields.
         */
        val comparator = Comparator<Destination> { left, right ->
            compareByIcon(left, right)
        }

        private fun compareByIcon(left: Destination, right: Destination): Int {
            return Icon.comparator.compare(left.icon, right.icon)
        }
    }
}
