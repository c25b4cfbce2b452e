/*
 * Keeps destination access tokens fresh in the background with WorkManager. Each run picks the
 * destinations that hasExpiredToken flags and refreshes them through
 * DestinationsFragment.refreshDestinationsTokens. It records each outcome in Logger and in a log
 * file under the cache directory. start first replays that file into AppLog and deletes it, then
 * enqueues the unique periodic work again. A run with nothing to refresh cancels that work, which
 * stays off until the next start.
 */
package com.rb.rocketbook.service.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import unnamed.AppLog
import logging.Logger
import unnamed.DestinationStore
import unnamed.getDestinations
import unnamed.createFileIn
import unnamed.hasExpiredToken

class DestinationsRefresherWorker(
    private val storage: DestinationStore,
    context: Context,
    params: WorkerParameters
) : BaseCoroutineWorker(
    context,
    params
) {

    private val logFile = createFileIn(context.cacheDir, "logs", "DestinationsRefresherWorker.log")

    override suspend fun doWork(): Result {
        val destsToRefresh = storage.getDestinations()
            .filter(Destination::hasExpiredToken)
        // Cancelling by WORK_NAME only stops future runs; start enqueues the work again under the
        // same name.
        if (destsToRefresh.isEmpty()) {
            Logger.debug("stopping")
            WorkManager.getInstance(applicationContext)
                .cancelUniqueWork(WORK_NAME)
            return Result.success()
        }
        Logger.info("refreshing tokens")
        logFile.appendText("refreshing tokens\n")
        DestinationsFragment.refreshDestinationsTokens(applicationContext, destsToRefresh).forEach {
            // Each entry's Boolean value picks the valid or invalid label written to both logs.
            val validFlag = if (it.value) {
                "valid"
            } else {
                "invalid"
            }
            Logger.info("refreshed token: ${it.key.output} -> $validFlag")
            logFile.appendText("refreshed token: ${it.key.output} -> $validFlag\n")
        }
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "DestinationsRefresherWorker"

        /** StartupActivity's session set-up before home (SessionBootstrap.start): the last runs' log, then the refresh kept scheduled. */
        fun start(activity: StartupActivity) {
            dumpWorkerLog(activity)
            scheduleDestinationsRefresh(activity)
        }

        fun dumpWorkerLog(activity: StartupActivity) {
            val logFile = createFileIn(activity.cacheDir, "logs", "DestinationsRefresherWorker.log")
            val result = runCatching {
                try {
                    logFile.forEachLine {
                        AppLog.debug(it)
                    }
                } finally {
                    // The finally deletes the file even when reading fails, so each log is
                    // replayed at most once. A missing file makes forEachLine throw, and
                    // runCatching absorbs that.
                    logFile.deleteRecursively()
                }
            }
            // Only cancellation is rethrown; any other read failure is ignored.
            result.exceptionOrNull()?.let {
                if (it is CancellationException) throw it
            }
        }

        fun scheduleDestinationsRefresh(context: Context) {
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // Runs at most once every 10 days, and only with a connected network. The initial
            // delay pushes the first run 10 days past enqueueing.
            val request =
                PeriodicWorkRequestBuilder<DestinationsRefresherWorker>(10L, TimeUnit.DAYS)
                    .setInitialDelay(10L, TimeUnit.DAYS)
                    .setConstraints(constraints)
                    .build()

            AppLog.debug("starting")
            // The literal equals WORK_NAME, which doWork needs in order to cancel this work.
            // UPDATE changes pending work of that name instead of adding another copy on each
            // startup.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("DestinationsRefresherWorker", ExistingPeriodicWorkPolicy.UPDATE, request)
        }
    }
}
