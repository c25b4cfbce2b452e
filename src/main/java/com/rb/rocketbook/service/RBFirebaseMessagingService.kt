/*
 * Shows Firebase Cloud Messaging pushes as system notifications and passes refreshed registration
 * tokens to the injected PushTokenHandler. onMessageReceived first lets RenberixNotification try
 * to display the message. Only if it declines, and the message has a notification payload, does
 * this class build its own notification. That notification opens StartupActivity through the
 * PendingIntent from createPendingIntent, with the message data as extras, and may carry an image
 * fetched with Coil before it is posted.
 */
package com.rb.rocketbook.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.firebase.messaging.RemoteMessage
import com.renberix.pushFcm.RenberixNotification
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.StartupActivity
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import unnamed.BaseMessagingService
import unnamed.PushTokenHandler

class RBFirebaseMessagingService : BaseMessagingService() {

    companion object {
        @JvmField
        val LEGACY_TOPICS = arrayOf("rb_push_notification")
    }

    @Inject lateinit var pushTokenHandler: PushTokenHandler

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every call match the same PendingIntent, and
     * its extras are replaced by the newest message's data. NEW_TASK with CLEAR_TASK starts
     * StartupActivity in a fresh task.
     */
    fun createPendingIntent(messageData: Map<String, String>?): PendingIntent = PendingIntent.getActivity(
        this,
        0,
        Intent(this, StartupActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .apply {
                if (messageData != null) {
                    for ((key, value) in messageData) {
                        putExtra(key, value)
                    }
                }
            },
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // When Renberix reports it displayed the message, stop here so the same push is not shown
        // twice.
        if (RenberixNotification(remoteMessage).displayNotification(this)) {
            return
        }
        // Data-only messages have no notification payload, so they end here and nothing is shown.
        val notif = remoteMessage.notification ?: return
        val pendingIntent = createPendingIntent(remoteMessage.data)
        // Channels exist only from Android O, and creating an existing channel again does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.notifications_features_and_updates_name)
            val channelColor = getColor(R.color.primary_brand_400)
            val channel = NotificationChannel(
                "com.rb.rocketbook.notification.FeaturesAndUpdates",
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                lightColor = channelColor
            }
            NotificationManagerCompat.from(this).createNotificationChannel(channel)
        }
        val notifBuilder = NotificationCompat.Builder(
            this,
            "com.rb.rocketbook.notification.FeaturesAndUpdates"
        ).apply {
            setSmallIcon(R.drawable.ic_push_notification)
            setColor(getColor(R.color.primary_brand_400))
            setContentTitle(notif.title)
            setContentText(notif.body)

            try {
                // Overrides the brand color set above. parseColor throws on a null or malformed
                // string, and the empty catch then keeps the brand color.
                setColor(Color.parseColor(notif.color))
            } catch (_: Throwable) {}
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        // runBlocking holds this callback's thread until the Coil load on Dispatchers.IO ends.
        // runCatching captures any failure in the load, so the notification is still posted.
        runBlocking(Dispatchers.IO) {
            runCatching {
                val coilRequest = ImageRequest.Builder(this@RBFirebaseMessagingService)
                    .data(notif.icon)
                    .build()
                (this@RBFirebaseMessagingService.imageLoader.execute(coilRequest) as? SuccessResult)
                    ?.drawable
                    ?.toBitmap()
            }
        }.onSuccess { iconBitmap ->
            notifBuilder.setLargeIcon(iconBitmap)
            notifBuilder.setStyle(
                NotificationCompat.BigPictureStyle().run {
                    bigPicture(iconBitmap)
                    // Hides the large icon in the expanded view so the same image is not shown
                    // twice.
                    bigLargeIcon(null as Bitmap?)
                }
            )
        }

        NotificationManagerCompat.from(this).notify(
            null, // tag
            Random().nextInt(4900) + 100, // notification id
            notifBuilder.build()
        )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushTokenHandler.storeToken(token)
    }
}
