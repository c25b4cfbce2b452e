/*
 * Stores library pages through a lazily created LibraryRealm. ensureSession must run before
 * withSession or inRealmTransaction, which run their block against the opened session and return
 * null until one exists; savePages hands non-empty page lists to importPages on the Default
 * dispatcher.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.realm.RealmCorners
import com.rb.rocketbook.store.model.realm.RealmDocument
import com.rb.rocketbook.store.model.realm.RealmMetadata
import com.rb.rocketbook.store.model.realm.RealmOCRInfo
import com.rb.rocketbook.store.model.realm.RealmPage
import com.rb.rocketbook.store.model.realm.RealmPoint
import com.rb.rocketbook.store.model.realm.RealmTag
import com.rb.rocketbook.store.model.realm.RealmTriangle
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LibraryStore(private val location: Location,
                   schemaDirectory: File,
                   appVersion: String?) : LibraryRepository {
    /**
     * Built at most once, on first access; the default lazy mode is synchronized, so concurrent
     * ensureSession calls get the same instance.
     */
    private val database = lazy {
        LibraryRealm(
                REALM_MODEL_CLASSES,
                schemaDirectory,
                appVersion
        )
    }

    private var session: LibraryRealm? = null

    override suspend fun savePages(
            pages: List<*>?,
            location: Location?
    ): Any? = if (pages != null && pages.isNotEmpty()) {
        withContext(Dispatchers.Default) {
            importPages(
                    pages,
                    location
            )
        }
    } else {
        // Null or empty input skips the dispatcher switch and yields an empty list.
        emptyList<Any?>()
    }

    /**
     * Runs the block only through withSession, so it yields null when no session has been opened.
     */
    suspend fun <T> inRealmTransaction(
            block: LibraryRealm.() -> T
    ): T? = withSession { block() }

    suspend fun ensureSession() {
        if (session == null) {
            // The realm is created lazily off the main thread on first use.
            session = withContext(Dispatchers.IO) {
                database.value
            }
        }
    }

    suspend fun <T> withSession(
            block: suspend LibraryRealm.() -> T
    ): T? = session?.block()


    companion object {
        val REALM_MODEL_CLASSES = setOf(
                RealmDocument::class, RealmPage::class, RealmOCRInfo::class,
                RealmMetadata::class, RealmCorners::class, RealmTriangle::class,
                RealmPoint::class, RealmTag::class
        )
    }
}
