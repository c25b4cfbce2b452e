/*
 * Local Realm database for one location, stored as a named file in a given folder. Every Realm
 * call runs on a single handler thread through runOnDispatcher. openRealm must complete before
 * runWithRealm does anything; until then runWithRealm returns null.
 */
package com.rb.rocketbook.store.realm

import android.os.Handler
import android.os.HandlerThread
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.realm.RealmCorners
import com.rb.rocketbook.store.model.realm.RealmDocument
import com.rb.rocketbook.store.model.realm.RealmMetadata
import com.rb.rocketbook.store.model.realm.RealmOCRInfo
import com.rb.rocketbook.store.model.realm.RealmPage
import com.rb.rocketbook.store.model.realm.RealmPoint
import com.rb.rocketbook.store.model.realm.RealmTriangle
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import migration.LocalRealmMigration
import java.io.File

class LocalRealmDatabase(override val location: Location, folder: File, name: String) : Database {
    /**
     * Library module limited to these seven model classes. The configuration uses only this
     * module, so the file's schema holds just these classes.
     */
    @RealmModule(
        library = true,
        classes = [
            RealmDocument::class,
            RealmPage::class,
            RealmOCRInfo::class,
            RealmMetadata::class,
            RealmCorners::class,
            RealmTriangle::class,
            RealmPoint::class
        ]
    )
    class LocalRealmModule

    // All Realm access runs on this dedicated handler thread.
    private val handlerDispatcher =
        Handler(HandlerThread("realm-$name-thread").apply { start() }.looper).asCoroutineDispatcher()
    /**
     * Schema version 1 with LocalRealmMigration for older files. RealmSettings decides whether the
     * file is compacted when it is opened.
     */
    private val realmConfiguration = RealmConfiguration.Builder()
        .modules(LocalRealmModule())
        .directory(folder)
        .name(name)
        .schemaVersion(1)
        .migration(LocalRealmMigration)
        .compactOnLaunch(RealmSettings.shouldCompact())
        .build()
    /**
     * Null until openRealm runs. A Realm instance belongs to the thread that opened it, so it is
     * created and used only on the handler thread.
     */
    private var realm: Realm? = null

    private suspend fun <R> runOnDispatcher(operation: suspend CoroutineScope.() -> R): R {
        return withContext(handlerDispatcher, operation)
    }

    /**
     * Safe to call more than once: the null check and the assignment both run on the single
     * handler thread, so overlapping calls cannot open two instances.
     */
    suspend fun openRealm() {
        runOnDispatcher {
            if (realm == null) {
                realm = Realm.getInstance(realmConfiguration)
            }
        }
    }

    /**
     * Converts the model with realmObj, passing empty strings for its two extra arguments;
     * toRealmPage does the same.
     */
    override fun Document.toRealmDocument() = RealmDocument.realmObj(this, "", "")

    override fun Page.toRealmPage() = RealmPage.realmObj(this, "", "")

    /**
     * If the Realm is not open, this returns null without running operation. A null returned by
     * operation therefore looks the same as an unopened database.
     */
    override suspend fun <R> runWithRealm(operation: suspend (Realm) -> R?): R? {
        val localRealm = realm
        return if (localRealm != null) {
            return runOnDispatcher {
                operation(localRealm)
            }
        } else {
            null
        }
    }
}
