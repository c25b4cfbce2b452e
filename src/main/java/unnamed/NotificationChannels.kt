package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The app's notification channels, through the system's notification manager. */
class NotificationChannels(context: Context) {
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}
