package unnamed

import androidx.work.CoroutineWorker
import com.rb.rocketbook.R

/**
 * The progress of one UploadWorker run: steps done out of [totalSteps] and the current message,
 * shown on the worker's ongoing notification (id 2000) at each update().
 */
class UploadClient(private val worker: CoroutineWorker, private val totalSteps: Int) {
    var completedSteps = 0
    var message: String? = null
    var messageRes = 0

    private val notificationHelper = NotificationHelper(worker.applicationContext)

    fun update() {
        val context = worker.applicationContext
        val text = message ?: messageRes.takeIf { it != 0 }?.let { context.getString(it) }
        val notification = notificationHelper.createNotification()
            .setColor(context.getColor(R.color.primary_brand_400))
            .setSmallIcon(R.drawable.ic_push_notification)
            .setContentTitle(notificationHelper.getString(R.string.notification_progress_title))
            .setContentText(text)
            .setProgress(totalSteps, completedSteps, false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .build()
        notificationHelper.notify(2000, notification)
    }
}
