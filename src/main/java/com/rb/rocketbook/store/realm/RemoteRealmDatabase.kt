/*
 * Logs the local user into a Realm sync App with custom-function credentials, opens a
 * flexible-sync realm for that user and forwards changes to documents, pages and tags to a
 * SyncListener as id sets. Realm work runs on one dedicated HandlerThread through runOnHandler, so
 * the realm, its results and their listeners stay on that thread's looper. loginAndSync must
 * succeed before withRealm returns anything but null. setRealm is the single place where the realm
 * and its three result sets are swapped: old listeners are dropped and the old realm is closed,
 * then listeners are registered on the new results.
 */
package com.rb.rocketbook.store.realm

import android.os.Handler
import android.os.HandlerThread

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.realm.RealmCorners
import com.rb.rocketbook.store.model.realm.RealmDocument
import com.rb.rocketbook.store.model.realm.RealmMetadata
import com.rb.rocketbook.store.model.realm.RealmOCRInfo
import com.rb.rocketbook.store.model.realm.RealmPage
import com.rb.rocketbook.store.model.realm.RealmPoint
import com.rb.rocketbook.store.model.realm.RealmTag
import com.rb.rocketbook.store.model.realm.RealmTriangle

import events.DatabaseListener

import ids.IdSet

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.annotations.RealmModule
import io.realm.mongodb.App
import io.realm.mongodb.AppConfiguration
import io.realm.mongodb.Credentials
import io.realm.mongodb.User
import io.realm.mongodb.sync.Subscription
import io.realm.mongodb.sync.SyncConfiguration
import io.realm.mongodb.sync.SyncSession

import logging.Logger

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import settings.AppPreferences
import settings.LocalUser

import util.runCatchingWithContext

class RemoteRealmDatabase(override val location: Location,
                          private val folder: File,
                          private val name: String,
                          private val appPreferences: AppPreferences,
                          private val localUser: LocalUser,
                          private val listener: SyncListener) : RealmDatabase {

    /**
     * Backed by a looper thread because Realm instances are confined to their thread and change
     * listeners need a looper to be delivered.
     */
    private val handlerDispatcher: HandlerDispatcher

    /**
     * SupervisorJob keeps one failing listener coroutine from cancelling the others launched in
     * this scope.
     */
    private val scope: CoroutineScope

    /**
     * Null until initializeApp succeeds; replaced whenever the selected app id changes.
     */
    private var app: App? = null

    /**
     * Non-null only while connected; isConnected and withRealm both depend on it.
     */
    private var realm: Realm? = null
    /**
     * Kept as fields so the results stay referenced while their change listeners are registered;
     * only the set*Results helpers replace them.
     */
    private var documentResults: RealmResults<RealmDocument>? = null
    private var pageResults: RealmResults<RealmPage>? = null
    private var tagResults: RealmResults<RealmTag>? = null

    init {
        handlerDispatcher = HandlerThread("realm-$name-thread").let { thread ->
            thread.start()
            Handler(thread.looper).asCoroutineDispatcher()
        }
        scope = CoroutineScope(handlerDispatcher + SupervisorJob())
    }

    /**
     * Falls back to an empty string when there is no app or no logged-in Realm user, and that
     * empty id is then stamped into converted objects and subscription queries.
     */
    private fun getUserIdOrEmpty(): String {
        return app?.currentUser()?.id ?: ""
    }

    private fun getLocalUserKey(): String {
        return localUser.key()
    }

    /**
     * Order matters: the local login state is checked first, then the app is initialized, a stale
     * Realm user is dropped, and a login happens only when no realm is open yet.
     */
    suspend fun loginAndSync() {

        if (!localUser.isLoggedIn()) {
            removeCurrentUser()
            return
        }

        initializeApp()

        // App construction can fail, in which case app stays null and nothing more is attempted.
        val app = app ?: return

        // The stored Realm user id must match the app's current user, otherwise that user is
        // removed and a fresh login follows.
        if (localUser.realmUserId() != getUserIdOrEmpty())
            removeCurrentUser()

        if (realm != null)
            // we are already connected completely
            return

        // Network work runs on IO. An existing user is reused (flag true); otherwise a new login
        // is made with the custom credentials (flag false).
        runCatchingWithContext(Dispatchers.IO) {
            app.currentUser()?.run { Pair(this, true) } ?: run {
                Pair(app.login(getCredentials()), false)
            }
        }.mapCatching { (user, userExisted) ->
            localUser.setRealmUserId(user.id)

            // Initial subscriptions are applied only when the user had to be logged in fresh.
            openRealmForUser(user, !userExisted)
        }.onFailure {
            Logger.e(it, "failed to login to MongoDB")
        }
    }

    /**
     * Returns null when no realm is open, so callers cannot tell a null block result from being
     * disconnected.
     */
    override suspend fun <T> withRealm(block: suspend (realm: Realm) -> T): T? = runOnHandler {
        realm?.let { realm ->
            block(realm)
        }
    }

    override fun isConnected() = realm != null

    /**
     * Converted objects carry the Realm user id and the local user key, which are the fields the
     * subscriptions filter on.
     */
    override fun Document.toRealmDocument(): RealmDocument = RealmDocument.realmObj(this, getUserIdOrEmpty(), getLocalUserKey())

    override fun Page.toRealmPage(): RealmPage = RealmPage.realmObj(this, getUserIdOrEmpty(), getLocalUserKey())

    override fun Tag.toRealmTag(): RealmTag = RealmTag.realmObj(this, getUserIdOrEmpty(), getLocalUserKey())

    /**
     * The realm is closed before the user is removed. The result is null when there is no app or
     * no current user.
     */
    suspend fun removeCurrentUser(): Result<User>? {

        suspend fun logoutAsyncReimpl(user: User) = runCatchingWithContext(Dispatchers.IO) { user.remove() }

        return runOnHandler {
            setRealm(null)

            app?.currentUser()?.run {
                logoutAsyncReimpl(this)
            }
        }
    }

    /**
     * Each session may block up to 5 seconds for download plus 5 for upload. A failure is logged
     * per session and does not stop the rest, and the realm is refreshed afterwards.
     */
    suspend fun syncAllSessions(): Unit? {

        fun doSync(session: SyncSession) = runCatching {
            session.downloadAllServerChanges(5, TimeUnit.SECONDS)
            session.uploadAllLocalChanges(5, TimeUnit.SECONDS)
        }.onFailure {
            Logger.e(it, "failed to sync data")
        }

        withContext(Dispatchers.IO) {
            app?.sync?.allSessions?.map { session -> doSync(session) }
        }

        return withRealm { realm ->
            realm.refresh()
        }
    }

    interface SyncListener: DatabaseListener {

        suspend fun syncData()
    }

    companion object {

        /**
         * On later runs the builder is returned unchanged, so the subscriptions already stored
         * with the realm stay in force.
         */
        private fun applyInitialSubscriptions(builder: SyncConfiguration.Builder, isFirstRun: Boolean, initialFlexibleSyncSubscriptions: SyncConfiguration.InitialFlexibleSyncSubscriptions): SyncConfiguration.Builder = if (isFirstRun)
            builder.initialSubscriptions(initialFlexibleSyncSubscriptions)
        else
            builder
    }

    //region private helper functions
    private suspend fun initializeApp() {

        val appID = if (appPreferences.isDevelopment())
                "your-dev-app-id"
            else
                "your-app-id"


        // The same app id means the existing App is kept together with its logged-in user.
        if (app?.configuration?.appId == appID)
            return

        // Switching apps first tears down the realm and the user of the previous app.
        removeCurrentUser()

        runCatchingWithContext(Dispatchers.IO) {
            App(AppConfiguration.Builder(appID).build())
        }.onFailure {
            Logger.e(it, "failed to initialize app")
        }.let {
            // On failure app becomes null, which makes loginAndSync return early.
            app = it.getOrNull()
        }
    }

    private suspend fun openRealmForUser(user: User, isFirstRun: Boolean) = runOnHandler {

        // Turns the async callback into a suspend call. It runs on the handler thread, whose
        // looper getInstanceAsync relies on.
        suspend fun getInstance(config: SyncConfiguration) = suspendCoroutine<Realm> { cont ->
            Realm.getInstanceAsync(config, object : Realm.Callback() {
                override fun onSuccess(realm: Realm) {
                    cont.resume(realm)
                }

                override fun onError(exception: Throwable) {
                    cont.resumeWithException(exception)
                }
            })
        }

        var builder = SyncConfiguration.Builder(user).modules(RemoteRealmModule()).name(name)

        // Each of the three subscriptions selects only the objects whose realmUserId equals the
        // current user's id.
        builder = applyInitialSubscriptions(builder, isFirstRun, SyncConfiguration.InitialFlexibleSyncSubscriptions { realm, subscriptions ->
            subscriptions.addOrUpdate(Subscription.create("documents",
                realm.where(RealmDocument::class.java).equalTo("realmUserId", getUserIdOrEmpty())))
            subscriptions.addOrUpdate(Subscription.create("pages",
                realm.where(RealmPage::class.java).equalTo("realmUserId", getUserIdOrEmpty())))
            subscriptions.addOrUpdate(Subscription.create("tags",
                realm.where(RealmTag::class.java).equalTo("realmUserId", getUserIdOrEmpty())))
        })

        // Opening waits at most 5 seconds for initial server data, and compaction on launch is
        // decided by RealmCompaction.
        val config = builder.waitForInitialRemoteData(5, TimeUnit.SECONDS).compactOnLaunch(RealmCompaction.onLaunchCallback()).build()

        // On failure the error is only logged, so realm stays null and isConnected reports false.
        return@runOnHandler runCatching {
            getInstance(config)
        }.onSuccess {
            setRealm(it)
        }.onFailure {
            Logger.e(it, "failed to get instance of realm")
        }
    }

    /**
     * The change set holds indexes into the current results. For ids [a, b, c] with insertions [2]
     * and changes [0], added is {c} and changed is {a}.
     */
    private suspend fun applyDocumentChanges(results: RealmResults<RealmDocument>, changes: OrderedCollectionChangeSet) {

        // the change set only holds positions, so they are mapped onto the ids of the current results
        val documents = results.map { realmDocument -> realmDocument.id }

        val addedDocuments = IdSet.from(documents.filterIndexed { i, _ ->
            changes.insertions.contains(i)
        })

        val changedDocuments = IdSet.from(documents.filterIndexed { i, _ ->
            changes.changes.contains(i)
        })

        // Deleted rows are no longer in the results, so deletions are reported only as a flag.
        listener.onDocumentsChanged(addedDocuments, changedDocuments, changes.deletions.isNotEmpty())
    }

    private suspend fun applyPageChanges(results: RealmResults<RealmPage>, changes: OrderedCollectionChangeSet) {

        // the change set only holds positions, so they are mapped onto the ids of the current results
        val documents = results.map { realmPage -> realmPage.id }

        val addedDocuments = IdSet.from(documents.filterIndexed { i, _ ->
            changes.insertions.contains(i)
        })

        val changedDocuments = IdSet.from(documents.filterIndexed { i, _ ->
            changes.changes.contains(i)
        })

        listener.onPagesChanged(addedDocuments, changedDocuments, changes.deletions.isNotEmpty())
    }

    /**
     * Only insertions and the deletion flag are forwarded for tags; in-place modifications are not
     * reported.
     */
    private suspend fun applyTagChanges(results: RealmResults<RealmTag>, changes: OrderedCollectionChangeSet) {

        // the change set only holds positions, so they are mapped onto the ids of the current results
        val tags = results.map { realmTag -> realmTag.id }

        val addedTags = IdSet.from(tags.filterIndexed { i, _ ->
            changes.insertions.contains(i)
        })

        listener.onTagsChanged(addedTags, changes.deletions.isNotEmpty())
    }

    /**
     * Listeners are detached from the old results before the old realm is closed, so nothing fires
     * on a closed instance.
     */
    private fun setRealm(value: Realm?) {

        setDocumentResults(null)
        setPageResults(null)
        setTagResults(null)

        realm?.let { oldRealm ->
            oldRealm.removeAllChangeListeners()
            oldRealm.close()
        }

        realm = value

        // A new realm triggers a data sync in the background and then gets one listener for each
        // of the three model types.
        value?.let { newRealm ->

            scope.launch {
                listener.syncData()
            }

            // Captures the outer instance for use inside the listener lambdas.
            val parent = this
            newRealm.where(RealmDocument::class.java).findAll().let { results ->
                setDocumentResults(results)
                var documentListener = OrderedRealmCollectionChangeListener<RealmResults<RealmDocument>> { results, changes ->
                    scope.launch {
                        // The realm can be closed between the notification and this coroutine
                        // running, and invalid results must not be read.
                        if (results.isValid)
                            parent.applyDocumentChanges(results, changes)
                    }
                }
                results.addChangeListener(documentListener)
            }

            newRealm.where(RealmPage::class.java).findAll().let { results ->
                setPageResults(results)
                var pageListener = OrderedRealmCollectionChangeListener<RealmResults<RealmPage>> { results, changes ->
                    scope.launch {
                        if (results.isValid)
                            parent.applyPageChanges(results, changes)
                    }
                }
                results.addChangeListener(pageListener)
            }

            newRealm.where(RealmTag::class.java).findAll().let { results ->
                setTagResults(results)
                var tagListener = OrderedRealmCollectionChangeListener<RealmResults<RealmTag>> { results, changes ->
                    scope.launch {
                        if (results.isValid)
                            parent.applyTagChanges(results, changes)
                    }
                }
                results.addChangeListener(tagListener)
            }

            // Auto-refresh lets the realm advance on the looper so the change listeners keep
            // receiving updates.
            newRealm.setAutoRefresh(true)
        }
    }

    /**
     * Listeners are removed from the previous results before the reference is replaced, so stale
     * results stop notifying.
     */
    private fun setDocumentResults(value: RealmResults<RealmDocument>?) {

        documentResults?.removeAllChangeListeners()

        documentResults = value
    }

    private fun setPageResults(value: RealmResults<RealmPage>?) {

        pageResults?.removeAllChangeListeners()

        pageResults = value
    }

    private fun setTagResults(value: RealmResults<RealmTag>?) {

            tagResults?.removeAllChangeListeners()

            tagResults = value
    }

    /**
     * Every realm-touching path goes through here so that access stays on the realm's thread.
     */
    private suspend fun <T> runOnHandler(block: suspend CoroutineScope.() -> T) = withContext(handlerDispatcher, block)

    /**
     * The local user's id and token are sent as a BSON document to the app's custom-function
     * authentication.
     */
    private fun getCredentials() = Credentials.customFunction(org.bson.Document(mapOf("id" to localUser.id(),
        "token" to localUser.token())))
    //endregion

    @RealmModule(library = true, classes = [RealmDocument::class, RealmPage::class, RealmOCRInfo::class, RealmMetadata::class, RealmCorners::class, RealmTriangle::class, RealmPoint::class, RealmTag::class])
    class RemoteRealmModule
}
