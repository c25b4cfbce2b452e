/*
 * Runs a WebApp demo sync as foreground WorkManager work, but only while the feature flag is on.
 * Each run either uploads the files named in its input data or, when there are none, syncs notes
 * and destinations in parallel. getForegroundInfo supplies the ongoing data-sync notification that
 * setForeground needs. UploadsMerger combines the inputs of several requests into one upload list.
 */
package com.rb.rocketbook.service.work

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.InputMerger
import androidx.work.WorkerParameters
import com.rb.rocketbook.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.FirebaseWebDemo
import unnamed.DestinationStore

class WebDemoWorker(
    private val firebaseWebDemo: FirebaseWebDemo,
    private val storage: DestinationStore,
    context: Context,
    params: WorkerParameters
) : BaseCoroutineWorker(
    context,
    params
) {

    override suspend fun doWork(): Result {
        if (!storage.featureFlags.isWebDemoEnabled()) {
            return Result.success()
        }
        // Promotes the worker to a foreground service before any sync starts, using the
        // notification from getForegroundInfo.
        setForeground(getForegroundInfo())

        val uploads = readUploads(inputData)
        // Uploads take precedence: a run that has uploads skips the notes and destinations sync.
        if (uploads.isNotEmpty()) {
            firebaseWebDemo.uploadFiles(uploads)
            return Result.success()
        }
        val syncTasks = arrayOf<suspend CoroutineScope.() -> Unit>(
            { firebaseWebDemo.syncNotes(storage) },
            { firebaseWebDemo.syncDestinations(storage) },
        )
        // Both async jobs are children of the withContext scope, so withContext returns only after
        // both finish. A failure in either one cancels the other and is thrown from withContext.
        val syncJobs = withContext(Dispatchers.IO) {
            syncTasks.map { task -> async { task() } }
        }
        syncJobs.awaitAll()
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val notifColor = context.getColor(R.color.beacons_orange)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelConfig = NotificationChannel(
                "com.rb.rocketbook.service.WebDemoService",
                "WebApp demo sync",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setShowBadge(false)
            }
            NotificationManagerCompat.from(context).createNotificationChannel(channelConfig)
        }
        val notification =
            NotificationCompat.Builder(context, "com.rb.rocketbook.service.WebDemoService").run {
                setColor(notifColor)
                // 2 is NotificationCompat.PRIORITY_MAX, which applies before Android O; from O on,
                // the IMPORTANCE_LOW channel decides.
                setPriority(2)
                setSmallIcon(R.drawable.ic_web_app_notification)
                setContentTitle("Synchronizing files for WebApp demo...")
                setCategory(NotificationCompat.CATEGORY_SERVICE)
                setOngoing(true)
                build()
            }

        // The foreground service type exists only from Android Q, so earlier versions pass 0.
        val notifType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            else 0
        return ForegroundInfo(1001, notification, notifType)
    }

    class UploadsMerger : InputMerger() {
        /**
         * No inputs give Data.EMPTY, and a single input is returned as it is. Otherwise each step
         * puts the next input's uploads ahead of those collected so far, so for inputs A, B, C the
         * uploads from C come first.
         */
        override fun merge(inputs: List<Data>): Data =
            inputs.reduceOrNull { acc, next ->
                val accUploads = readUploads(acc)
                writeUploads(readUploads(next) + accUploads)
            } ?: Data.EMPTY
    }
}
