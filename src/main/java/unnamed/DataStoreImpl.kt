/*
 * Keeps the stored value and a cached state, where the cache is reused only while its version
 * matches the one `storage.a()` reports. Reads go through `readDataAndUpdateCache`, which falls
 * back to `readDataFromStorage` on a version mismatch. When the stored data is corrupt,
 * `corruptionHandler` supplies replacement data, which is written back. Updates go through
 * `runUpdate`, which checks the cached state first: a stored failure is rethrown, and an
 * uninitialised state runs the migrations before the write. A mutex-guarded collector count starts
 * `collectJob` for the first collector and cancels it after the last one leaves.
 */
package unnamed

import androidx.datastore.core.CorruptionException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class DataStoreImpl<T>(
    val storageFile: x23,
    migrations: List<*>,
    val corruptionHandler: ol1<T>,
    val coroutineScope: CoroutineScope
) : gu1<T> {

    /**
     * Launched by `incrementCollectors` and cancelled and cleared by `decrementCollectors`; it is
     * only read or written while `mutex` is held.
     */
    var collectJob: Job? = null

    // The collect job runs while this is above zero.
    var activeCollectors = 0

    val dataFlow: Flow<T> = ru1(qq(this, null, 5), 4)

    /**
     * Guards `activeCollectors` and `collectJob`, so that concurrent collectors can't launch two
     * jobs or cancel one that is still needed.
     */
    val mutex = Mutex()

    // The state of this DataStore
    val stateHolder = hd5(19)

    val migrations = fq0(this, migrations)

    /**
     * Both lazies are reached only through the `coordinator` and `storage` getters below, which
     * cast their values.
     */
    val coordinatorLazy = uy8(mu1(this, 1))

    val storageLazy = uy8(mu1(this, 0))

    val messageActor = u06(coroutineScope, `in`(this, 1), lj(this, null, 9))

    override val data: Flow<T> get() = dataFlow

    override suspend fun a(
        transform: suspend (t: T) -> T
    ): T {
        // Runs the update inside a context element that links to any enclosing one.
        val parentElement = coroutineContext[bp7.j1]
        // The enclosing element, if there is one, is handed this store before the nested context
        // is entered.
        parentElement?.a(this)
        return withContext(
            il9(parentElement, this),
            qq(this, transform, null, 6)
        )
    }

    val coordinator: a33
        get() {
            return coordinatorLazy.value as a33
        }

    val storage: pd4
        get() {
            return storageLazy.value as pd4
        }

    /**
     * For example, going from 2 to 1 collectors keeps the job, while going from 1 to 0 cancels it
     * and nulls it, so the next `incrementCollectors` launches a fresh job.
     */
    suspend fun decrementCollectors() {
        mutex.lock()
        try {
            activeCollectors--
            if (activeCollectors == 0) {
                collectJob?.cancel(null)
                collectJob = null
            }
        } finally {
            // Unlocking in `finally` keeps the mutex from staying held if cancellation or an
            // exception interrupts the body.
            mutex.unlock(null)
        }
    }

    suspend fun incrementCollectors() {
        mutex.lock()
        try {
            // Going from 0 to 1 launches the job; going from 1 to 2 reuses the running one.
            activeCollectors++
            if (activeCollectors == 1) {
                // First collector starts the collect job.
                collectJob = coroutineScope.launch(
                    block = nu1(
                        this@DataStoreImpl,
                        null,
                        1
                    )
                )
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Applies the transform of [update] and completes its ack with the result or the failure.
     */
    suspend fun runUpdate(
        update: rm5<T>
    ) {
        val ack = update.b
        // Any throwable from migrations or the write is captured here, so it reaches the caller
        // through `ack` instead of escaping `runUpdate`.
        val result = runCatching {
            // The branch is chosen by the kind of cached state: `it1` writes at once, `z87` and
            // `aj9` migrate first, and `b43` rethrows its stored failure.
            when (val currentState = stateHolder.w()) {
                is it1<*> ->
                    storage.b(bv1(this@DataStoreImpl, update.d, update.a, null))
                is z87, is aj9 -> {
                    // If the state is no longer the instance the update recorded in `c`, the
                    // failure held by that state is thrown instead of migrating again.
                    if (currentState !== update.c) {
                        throw (currentState as z87).b
                    }
                    // A migration failure is stored as the new state by `readVersionAndMigrate`,
                    // so later updates take the `z87` path.
                    readVersionAndMigrate()
                    storage.b(bv1(this@DataStoreImpl, update.d, update.a, null))
                }
                is b43 -> throw currentState.b
            }
        }
        ack.completeWith(result)
    }

    /**
     * Returns the cached state when its version is current. Otherwise reads a new state and
     * caches it when the read asks for that.
     */
    suspend fun readDataAndUpdateCache(
        calledByReadData: Boolean
    ): vj8<T> {
        val currentState = stateHolder.w()

        if (currentState is aj9) {
            error(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }

        val prevVersion = storage.a()
        // The value -1 stands for "no cached data" and is passed on to the reader as the version
        // to compare against.
        val cachedVersion = if (currentState is it1<*>) currentState.a else -1
        // For example, if the cached version is 3 and storage reports 3, the cache is returned
        // without a read; if storage reports 4, the data is read again.
        if (currentState is it1<*> && prevVersion == cachedVersion) {
            @Suppress("UNCHECKED_CAST")
            return (currentState as it1<T>)
        }

        // The read returns the new state together with a flag that says whether it should replace
        // the cached state.
        val (newData, updateCache) =
            if (calledByReadData) {
                storage.b(
                    yu1(
                        this@DataStoreImpl,
                        null
                    )
                )
            } else {
                // This path hands `cachedVersion` to the read block so that the block can compare
                // it with what it finds.
                storage.d(
                    zu1(
                        this@DataStoreImpl,
                        cachedVersion,
                        null,
                        0
                    )
                )
            }

        if (updateCache) {
            stateHolder.K(newData)
        }
        return newData
    }

    /**
     * Reads the data from the storage and returns the new State. If the data is corrupted, the
     * corruption handler supplies new data; if that data can't be written, this throws the
     * [CorruptionException].
     *
     * When [requireLatest] is set, the data comes from [readLatestData].
     */
    suspend fun readDataFromStorage(requireLatest: Boolean): it1<T> {
        try {
            return if (requireLatest) {
                val maybeData = readLatestData()
                // A null value gives checksum 0.
                val currentPrevChecksum = maybeData?.hashCode() ?: 0
                val currentInitialVersion = storage.a()
                it1(
                    maybeData,
                    currentPrevChecksum,
                    currentInitialVersion
                )
            } else {
                // The version is captured before `storage.d` runs and is passed into the read
                // block.
                val preLockVersion = storage.a()
                storage.d(
                    zu1(
                        this@DataStoreImpl,
                        preLockVersion,
                        null,
                        1
                    )
                )
            }
        } catch (ex: CorruptionException) {
            // Both holders are mutable boxes: the write block reads the handler's data from
            // `newData` and leaves the written version in `finalVersion.a`.
            val newData = de7<T?>()
            newData.a = corruptionHandler.a(ex)
            val finalVersion = be7()
            try {
                val writeBlock = bv1(newData, this@DataStoreImpl, finalVersion, null)
                // With `requireLatest`, the write runs directly; otherwise it is wrapped and run
                // inside `storage.b`.
                if (requireLatest) {
                    writeBlock()
                } else {
                    storage.b(vt1(writeBlock, null, 1))
                }
            } catch (throwable: Throwable) {
                // The write failure is attached to the corruption exception, so the caller sees
                // the original cause together with the failed recovery.
                ex.addSuppressed(throwable)
                throw ex
            }

            return it1(
                newData.a,
                newData.a.hashCode(),
                finalVersion.a
            )
        }
    }

    // Runs the migrations; a failure is stored as the current state and rethrown.
    suspend fun readVersionAndMigrate() {
        // The version is captured before migrating, so a failed state records the version at which
        // migration began.
        val initialVersion = storage.a()
        try {
            migrations.P()
        } catch (throwable: Throwable) {
            stateHolder.K(
                z87(
                    initialVersion,
                    throwable
                )
            )
            throw throwable
        }
    }

    suspend fun readLatestData(): T {
        // Delegates the read to the coordinator, running a `pu1` block.
        return coordinator.a(
            pu1(
                3,
                null,
                4
            )
        )
    }

    suspend fun writeAndGetVersion(
        t: T,
        shouldReadLatestBeforeWrite: Boolean
    ): Int {
        val newVersionHolder = be7()
        coordinator.b(
            dv1(
                newVersionHolder,
                this@DataStoreImpl,
                t,
                shouldReadLatestBeforeWrite,
                null
            )
        )
        // The version is read only after `coordinator.b` returns, once the `dv1` block has filled
        // the holder.
        return newVersionHolder.a
    }
}
