package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/**
 * The notifications of a send (UploadWorker): built on the upload channel that the app creates at
 * start, posted through the system's notification manager; the destination icons drawn as large
 * icons are kept in [iconCache].
 */
class NotificationHelper(val context: Context) {
    @JvmField
    val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)

    val iconCache = HashMap<String, Bitmap>()

    fun getString(resId: Int): String = context.getString(resId)

    fun createNotification(): NotificationCompat.Builder = NotificationCompat.Builder(context, CHANNEL_ID)

    fun notify(id: Int, notification: Notification) = notificationManager.notify(id, notification)

    companion object {
        const val CHANNEL_ID = "com.rb.rocketbook.notification.UploadServiceNotifier"

        /** The error notifications' ids, after the progress (2000) and completion (2001) ones. */
        @JvmField
        val ERROR_NOTIFICATION_IDS: IntRange = NotificationIds.range
    }
}

object NotificationIds {
    @JvmField
    val range: IntRange = 2002..2011
}
