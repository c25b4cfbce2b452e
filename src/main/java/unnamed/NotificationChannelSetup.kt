package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Creates and names the app's notification channels. */
object NotificationChannelSetup {

    /** Creates each channel (named by its id until setChannelNames runs); existing ones stay. */
    @JvmStatic
    fun createNotificationChannels(context: Context, vararg channelIds: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        for (id in channelIds) {
            if (manager.getNotificationChannel(id) == null) {
                manager.createNotificationChannel(NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
    }

    /** Gives each existing channel its name in the current language. */
    @JvmStatic
    fun setChannelNames(context: Context, names: Map<String, Int>) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        for ((id, nameRes) in names) {
            val channel = manager.getNotificationChannel(id) ?: continue
            channel.name = context.getString(nameRes)
            manager.createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context, channelId: String): Boolean {
        val compat = NotificationManagerCompat.from(context)
        if (!compat.areNotificationsEnabled()) return false
        val channel = compat.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
