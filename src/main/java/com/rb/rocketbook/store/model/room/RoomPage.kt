/*
 * Converts a Page to a stored row and back. OCR info is flattened into RoomOCRInfo, and metadata
 * and analytics are turned into JSON strings through JsonFactory. Location is not stored, so
 * appObj takes it from the caller.
 */
package com.rb.rocketbook.store.model.room

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import unnamed.JsonFactory
import java.util.Date
import java.util.UUID

data class RoomPage(val id: UUID = UUID.randomUUID(),
                    val filename: String = "",
                    var filterId: String = "",
                    var rotation: Int = 0,
                    var ocrInfo: RoomOCRInfo = RoomOCRInfo(),
                    val metadata: String = "",
                    val created: Date = Date(),
                    var updated: Date = created,
                    val analytics: String = "")
{
    /**
     * ocrInfo is rebuilt through RoomOCRInfo.appObj, so its nullable fields pass through
     * unchanged.
     */
    fun appObj(location: Location): Page {
        // Unparseable stored JSON falls back to empty metadata / analytics
        return Page(id, filename, filterId, rotation, ocrInfo.appObj(),
                JsonFactory.fromJson<PageMetadata>(metadata) ?: PageMetadata.empty,
                created, updated,
                JsonFactory.fromJson<Map<String, String>>(analytics) ?: emptyMap(),
                location)
    }

    companion object {
        /**
         * id and filename are copied as they are, while metadata and analytics become JSON text
         * that appObj parses back.
         */
        fun roomObj(page: Page): RoomPage {
            return RoomPage(page.id, page.filename, page.filterId, page.rotation,
                    RoomOCRInfo.roomObj(page.ocrInfo),
                    JsonFactory.toJson(page.metadata),
                    page.created, page.updated,
                    JsonFactory.toJson(page.analytics))
        }
    }
}
