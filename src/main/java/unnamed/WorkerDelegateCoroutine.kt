/*
 * Builders that return suspend lambdas, so nothing runs until the returned lambda is invoked.
 * delegatedWorkBlock awaits a delegate worker's future while a side coroutine waits for a stop
 * reason and cancels that future. migrationBlock passes data through each preference migration
 * that applies and collects their cleanups. pruneRemovedItems deletes tags, documents and pages
 * that a stored JSON snapshot does not list. repeatOnStateBlock suspends while a lifecycle
 * observer handles the block, and it tears that observer down on exit.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State as LifecycleState
import android.content.SharedPreferences
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The watcher coroutine and the catch blocks share failureCode. The finally block cancels the
 * watcher, so it never outlives the awaited future.
 */
fun delegatedWorkBlock(
    delegate: DelegatingWorker,
    params: WorkerParams,
    tracker: WorkTracker
): suspend CoroutineScope.() -> WorkResult = {
    // -256 means that no stop reason has been recorded yet
    val failureCode = AtomicInteger(-256)
    val delegateFuture = delegate.startWork()
    val workerJob = launch {
        // The code is recorded before the cancel, so when the cancellation reaches the catch, the
        // stop reason is already visible there.
        failureCode.set(tracker.awaitStopReason(params))
        delegateFuture.cancel(true)
    }
    try {
        delegateFuture.await() as WorkResult
    } catch (throwable: CancellationException) {
        Logger.get().error(WORKER_TAG, "Delegated worker ${delegate.javaClass} was cancelled", throwable)
        val isStopped = failureCode.get() != -256

        // Only a recorded stop reason turns the cancellation into a stop
        if (delegateFuture.isCancelled && isStopped) {
            // For example, if the tracker reported a stop reason and cancelled the future, this
            // throws WorkerStoppedException carrying that code. A cancellation with no recorded
            // reason is rethrown unchanged below.
            throw WorkerStoppedException(failureCode.get())
        }
        throw throwable
    } catch (throwable: Throwable) {
        Logger.get().error(WORKER_TAG, "Delegated worker ${delegate.javaClass} threw exception in startWork.", throwable)
        throw throwable
    } finally {
        // This runs on success and on failure, so a still-waiting watcher is cancelled in every
        // outcome.
        workerJob.cancel(null)
    }
}

/**
 * Migrations run in list order, and each one sees the data returned by the previous one. A
 * migration that declines adds no cleanup and leaves data unchanged. The block only appends
 * cleanups to the caller's list and never runs them.
 */
fun migrationBlock(
    migrations: List<PreferencesMigration>,
    cleanUps: ArrayList<suspend () -> Unit>
): suspend (Any?) -> Any? = { initialData ->
    var data = initialData
    for (migration in migrations) {
        if (migration.shouldMigrate(data)) {
            cleanUps.add { migration.cleanUp() }
            // The migration gets a SharedPreferencesView built from its lazily held preferences
            // and its own key set.
            data = migration.migrate(
                SharedPreferencesView(migration.sharedPrefs.value as SharedPreferences, migration.keySet),
                data
            )
        }
    }
    data
}

/**
 * The snapshot JSON is stored under the content store's id.
 */
fun pruneRemovedItems(
    store: SyncSnapshotStore,
    contentStore: ContentStore
): suspend CoroutineScope.() -> Unit = prune@{
    val json = (store.prefs.value as SharedPreferences).getString(contentStore.id, null)
    val snapshot = if (json != null) {
        val converter = JsonConverters.create(false)
        // A parse failure is logged and turns into a null snapshot instead of throwing.
        val result = runCatching { converter.fromJson(json, SnapshotMapType()) }
        result.exceptionOrNull()?.let { AppLog.logger.e(it, "failed to get object: $json") }
        result.getOrNull()
    } else {
        null
    }
    // A missing or unparseable snapshot returns here, so nothing is deleted.
    val map = snapshot as Map<*, *>? ?: return@prune

    // Ids that are still wanted; everything else gets deleted
    val keptTags: Set<Any?> = map["tags"] as HashSet<Any?>? ?: emptySet()
    val keptDocuments: Set<Any?> = map["documents"] as HashSet<Any?>? ?: emptySet()
    val keptPages: Set<Any?> = map["pages"] as HashSet<Any?>? ?: emptySet()

    val tags = contentStore.getTags()
    contentStore.deleteTags(tags.filter { tag: Tag -> !keptTags.contains(tag.id) })

    val storeImpl = contentStore as ContentStoreImpl
    // Documents are fetched across every location, so a document in any location can be pruned.
    val documents = storeImpl.getDocuments(*Location.Companion.getAll())
    storeImpl.deleteDocuments(documents.filter { document: Document -> !keptDocuments.contains(document.id) })

    val pages = storeImpl.getPages()
    storeImpl.deletePages(pages.filter { page: Page -> !keptPages.contains(page.id) })
}

/**
 * If the lifecycle is already destroyed, this returns at once. Otherwise it suspends until the
 * continuation completes or the caller is cancelled.
 */
fun repeatOnStateBlock(
    lifecycle: Lifecycle,
    state: LifecycleState,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
): suspend CoroutineScope.() -> Unit = repeat@{
    if ((lifecycle as LifecycleRegistry).state == LifecycleState.DESTROYED) {
        return@repeat
    }
    val launchedJob = ObjectRef<Job?>()
    val observer = ObjectRef<LifecycleObserver?>()
    try {
        suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
            val continuation = CancellableContinuationImpl(1, uCont.intercepted())
            continuation.initCancellability()
            // Event that brings the lifecycle up to the given state
            val startEvent = when (state.ordinal) {
                2 -> LifecycleEvent.ON_CREATE
                3 -> LifecycleEvent.ON_START
                4 -> LifecycleEvent.ON_RESUME
                else -> null
            }
            val cancelEvent = LifecycleEvents.downFrom(state)
            val mutex = createMutex()
            val repeatingObserver = RepeatingObserver(
                startEvent, launchedJob, scope, cancelEvent, continuation, mutex, block
            )
            // The observer is kept in a ref so that the finally block can remove it even when the
            // suspension is cancelled.
            observer.element = repeatingObserver
            lifecycle.addObserver(repeatingObserver)
            // The coroutine suspends here until the continuation is resumed or cancelled.
            continuation.getResult()
        }
    } finally {
        // This cancels whatever job is stored in launchedJob when the block exits, before the
        // observer is removed.
        launchedJob.element?.cancel(null)
        observer.element?.let { lifecycle.removeObserver(it) }
    }
}
