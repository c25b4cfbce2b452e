/*
 * Holds a page as a Realm-persisted object and converts it to and from the app's Page model.
 * Page.realmObj builds a RealmPage from a Page plus two user ids, turning the UUID, dates and
 * analytics map into Realm types. appObj goes the other way, taking a Location that this object
 * does not store.
 */
package com.rb.rocketbook.store.model.realm

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata

import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

import java.util.UUID

import unnamed.AndroidCompatUtils
import unnamed.MutableRealmMapImpl

/**
 * Every constructor parameter has a default, which Realm's Kotlin SDK needs to create instances
 * itself; a new object gets the same updated and created instant.
 */
class RealmPage(
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = AndroidCompatUtils.toRealmUUID(UUID(0L, 0L)),
    var filename: String = "",
    var filterId: String = "",
    var rotation: Int = 0,
    var ocrInfo: RealmOCRInfo? = null,
    var metadata: RealmMetadata? = null,
    var created: RealmInstant = RealmInstant.now(),
    var updated: RealmInstant = created,
    var analytics: RealmDictionary<String> = MutableRealmMapImpl(LinkedHashMap<String, String>()),
    var realmUserId: String = "",
    var userId: String = "",
) : RealmObject {

    companion object {
        /**
         * This is an extension declared in the companion, so callers need it in scope, for example
         * through with(RealmPage). The two user ids are not part of Page and must be supplied.
         */
        fun Page.realmObj(realmUserId: String, userId: String): RealmPage {
            return RealmPage(
                id = AndroidCompatUtils.toRealmUUID(id),
                filename = filename,
                filterId = filterId,
                rotation = rotation,
                ocrInfo = with(RealmOCRInfo) { ocrInfo.realmObj() },
                metadata = RealmMetadata.realmObj(metadata),
                created = AndroidCompatUtils.toRealmInstant(created),
                updated = AndroidCompatUtils.toRealmInstant(updated),
                analytics = MutableRealmMapImpl(analytics),
                realmUserId = realmUserId,
                userId = userId,
            )
        }
    }

    /**
     * toMap copies the analytics dictionary into a plain Map, so the returned Page is not tied to
     * the Realm object.
     */
    fun appObj(location: Location): Page {
        return Page(
            id = AndroidCompatUtils.toUUID(this@RealmPage.id),
            filename = this@RealmPage.filename,
            filterId = this@RealmPage.filterId,
            rotation = this@RealmPage.rotation,
            ocrInfo = ocrInfo.let {
                // A null ocrInfo makes the whole expression null, so the Page falls back to
                // OCRInfo.empty.
                it?.appObj()
            } ?: OCRInfo.empty,
            metadata = metadata.let {
                // A null metadata falls back to PageMetadata.empty in the same way.
                it?.appObj()
            } ?: PageMetadata.empty,
            created = AndroidCompatUtils.toDate(this@RealmPage.created),
            updated = AndroidCompatUtils.toDate(this@RealmPage.updated),
            analytics = this@RealmPage.analytics.toMap(),
            location = location,
        )
    }
}
