/*
 * Models a document of pages and tags with timestamps, a location, a fallback name and sending and
 * syncing flags, and parcels it by hand. writeToParcel and Creator.createFromParcel handle fields
 * in one fixed order, with each list prefixed by its size. Nested Page, Tag and AppInfo values use
 * their own parcel code. Helper methods produce variants: a copy with copied pages, a reset copy,
 * or one with zeroed ids.
 */
package com.rb.rocketbook.store.model

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.parcelableCreator
import java.util.Date
import java.util.UUID

data class Document(val id: UUID,
                    var filename: String,
                    var pages: List<Page>,
                    var tags: List<Tag>,
                    val created: Date = Date(),
                    var updated: Date = created,
                    var location: Location,
                    var defaultName: String = "RB Scan",
                    var info: AppInfo = AppInfo()) : Parcelable {

    data class AppInfo(val wasSent: Boolean = false,
                       val isSending: Boolean = false,
                       val isSyncing: Boolean = false,
                       val syncedIcons: Set<String>? = null) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (wasSent) 1 else 0)
            parcel.writeInt(if (isSending) 1 else 0)
            parcel.writeInt(if (isSyncing) 1 else 0)
            // A leading 1 or 0 marks whether the set is present, so null survives the round trip.
            // A present set is followed by its size and then each string; for example, {"a","b"}
            // writes 1, 2, "a", "b".
            syncedIcons
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach {
                        parcel.writeString(it)
                    }
                }
                ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<AppInfo> {
            override fun createFromParcel(parcel: Parcel) = AppInfo(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null
                else mutableSetOf<String>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readString()!!)
                    }
                }
            )

            override fun newArray(size: Int): Array<AppInfo?> = arrayOfNulls(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<AppInfo> = Creator()
        }
    }

    /**
     * Pages are rebuilt by calling copy on each one; tags, dates, location and info stay shared
     * with the original, because data class copy is shallow.
     */
    fun copyAll(): Document = copy(pages = pages.map { it.copy() })

    /**
     * Keeps id, filename, tags, created and location. It maps each page to its fresh form, sets
     * updated back to created, and resets the default name and AppInfo to their defaults.
     */
    fun getFresh(): Document = copy(
        pages = pages.map { it.fresh },
        updated = created,
        defaultName = "RB Scan",
        info = AppInfo()
    )

    /**
     * A page counts when its OCR content is non-null and non-empty; getTranscriptionsAmount below
     * counts pages by the same test.
     */
    val hasTranscriptions: Boolean
        get() = pages.any { it.ocrInfo.content?.isNotEmpty() == true }

    /**
     * Only an empty filename falls back to defaultName; a blank one, such as a single space, is
     * returned as it is.
     */
    fun getSafeFilename(): String =
        if (filename.isEmpty()) {
            defaultName
        } else {
            filename
        }

    fun getTranscriptionsAmount(): Int = pages.count { it.ocrInfo.content?.isNotEmpty() == true }

    /**
     * Replaces the id with UUID(0, 0) and each page with its noId form; all other fields are kept.
     */
    fun getNoId(): Document =
        copy(id = UUID(0, 0), pages = pages.map { it.noId })

    /**
     * Overwrites every var from the other document in place, while id and created, being vals,
     * stay unchanged. The lists are assigned by reference, not copied.
     */
    fun set(document: Document) {
        defaultName = document.defaultName
        filename = document.filename
        pages = document.pages
        tags = document.tags
        updated = document.updated
        location = document.location
        info = document.info
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id, created and updated go through Java serialization, and the reader casts them back to
        // UUID and Date.
        parcel.writeSerializable(id)
        parcel.writeString(filename)
        parcel.writeInt(pages.size)
        pages.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(tags.size)
        tags.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(created)
        parcel.writeSerializable(updated)
        // Location is stored by its name and restored with Location.valueOf.
        parcel.writeString(location.name)
        parcel.writeString(defaultName)
        info.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Document> {
        /**
         * Arguments are read in exactly the order writeToParcel wrote them; moving a field on
         * either side shifts every read that follows it.
         */
        override fun createFromParcel(parcel: Parcel) = Document(
            parcel.readSerializable() as UUID,
            parcel.readString()!!,
            mutableListOf<Page>().apply {
                repeat(parcel.readInt()) {
                    add(parcelableCreator<Page>().createFromParcel(parcel))
                }
            },
            mutableListOf<Tag>().apply {
                repeat(parcel.readInt()) {
                    add(Tag.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readSerializable() as Date,
            parcel.readSerializable() as Date,
            Location.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            AppInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Document> = Creator()
    }
}
