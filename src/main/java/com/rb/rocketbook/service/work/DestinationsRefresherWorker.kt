package com.rb.rocketbook.service.work

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import unnamed.DestinationStore as DialogHeadlessStorageWrapper
import logging.Logger
import unnamed.DestinationStore as Storage
import unnamed.getDestinations
import unnamed.createFileIn
import unnamed.hasExpiredToken

class DestinationsRefresherWorker(
    private val storage: Storage,
    context: Context,
    params: WorkerParameters
) : BaseCoroutineWorker(
    context,
    params
) {

    private val logFile = createFileIn(context.cacheDir, "logs", "DestinationsRefresherWorker.log")

    override suspend fun doWork(): Result {
        // The cast requires storage to be a DialogHeadlessStorageWrapper; any other Storage throws
        // ClassCastException.
        val destsToRefresh = (storage as DialogHeadlessStorageWrapper).getDestinations()
            .filter(Destination::hasExpiredToken)
        // With no expired tokens left, the worker cancels its own unique work, so nothing runs
        // again until it is re-enqueued.
        if (destsToRefresh.isEmpty()) {
            Logger.debug("stopping")
            WorkManager.getInstance(applicationContext)
                .cancelUniqueWork(WORK_NAME)
            return Result.success()
        }
        Logger.info("refreshing tokens")
        logFile.appendText("refreshing tokens")
        DestinationsFragment.refreshDestinationsTokens(applicationContext, destsToRefresh).forEach {
            // A true value marks a destination whose token is valid after the refresh.
            val validFlag = if (it.value) {
                "valid"
            } else {
                "invalid"
            }
            Logger.info("refreshed token: ${it.key.output} -> $validFlag")
            logFile.appendText("refreshed token: ${it.key.output} -> $validFlag")
        }
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "DestinationsRefresherWorker"
    }
}
