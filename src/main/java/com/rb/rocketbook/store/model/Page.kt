/*
 * Page holds one scanned page: fixed identity fields plus mutable editing state (filter, rotation,
 * OCR, location, app flags). Getters derive modified copies and an encoded filename, and set
 * overwrites only the mutable fields. Companion comparators order single pages by creation date
 * and lists of pages element by element.
 */
package com.rb.rocketbook.store.model

import android.os.Parcelable
import java.util.Date
import java.util.UUID
import kotlin.math.max
import kotlinx.parcelize.Parcelize

@Parcelize
data class Page(
    val id: UUID,
    val filename: String,
    var filterId: String,
    var rotation: Int,
    var ocrInfo: OCRInfo,
    val metadata: PageMetadata,
    val created: Date = Date(),
    var updated: Date = created,
    val analytics: Map<String, String>,
    var location: Location,
    var info: AppInfo = AppInfo(),

    val _payload: Map<String, String> = emptyMap()
) : Parcelable {
    val filter get() = Filter.fromValue(filterId)

    /**
     * Returns a copy whose update time equals its creation time and whose app flags are all false;
     * the original page is left unchanged.
     */
    val fresh get() = this.copy(updated = this.created, info = AppInfo())
    val noId get() = this.copy(id = UUID(0, (0)))
    /**
     * Puts the corner, rotation and filter before the name, e.g. corner 3,4 and rotation 90 give
     * "3x4_90-<filter>_scan.jpg"; extractFilenameFromUniqueFilename reverses this.
     */
    val uniqueFilename get() = "${metadata.corners.topLeft.x}x${metadata.corners.topLeft.y}_${rotation}-${filter.value}_$filename"

    /**
     * Mutates this instance in place; id, filename, metadata, created, analytics and _payload keep
     * their own values.
     */
    fun set(page: Page) {
        filterId = page.filterId
        rotation = page.rotation
        ocrInfo = page.ocrInfo
        updated = page.updated
        location = page.location
        info = page.info
    }

    companion object {
        // Orders by creation date; non-null pages sort before null ones
        val comparator: Comparator<Page?> = Comparator { page1, page2 ->
            if (page1 != null && page2 != null) return@Comparator page1.created.compareTo(page2.created)
            if (page1 == null && page2 == null) return@Comparator 0
            if (page2 == null) return@Comparator -1
            1
        }

        // Compares lists index by index; the first differing pair decides
        val listComparator: Comparator<List<Page>?> = Comparator { pages1, pages2 ->

            val list1Size = pages1?.size ?: 0
            val list2Size = pages2?.size ?: 0

            // Indexes past the end of the shorter list yield null, which sorts last, so [a]
            // compared with [a, b] ties at index 0 and returns 1 at index 1.
            val pagePairs = (0 until max(list1Size,list2Size)).map { it to Pair(
                pages1?.getOrNull(it),
                pages2?.getOrNull(it)) }

            val pairDiscriminate = pagePairs.firstNotNullOfOrNull {  (_, pages) ->
                val (page1, page2) = pages
                comparator.compare(page1, page2).takeUnless { it == 0 }
            }

            pairDiscriminate ?: 0
        }

        // Drops the "corners_rotation-filter_" prefix of a unique filename
        fun extractFilenameFromUniqueFilename(uniqueFilename: String): String {
            // Cuts at the first two underscores, so the name comes back intact only when the
            // corner and filter parts contain no underscore.
            return uniqueFilename.substringAfter("_").substringAfter("_")
        }
    }

    @Parcelize
    data class AppInfo(
        val hasImageFile: Boolean = false,
        val hasProcessedFile: Boolean = false,
        val hasConnection: Boolean = false,
        val wasUpdated: Boolean = false
    ) : Parcelable
}
