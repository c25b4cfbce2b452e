package com.renberix.pushFcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage

/**
 * Renberix's push display. A message that Renberix sent carries its tracking key "_r" in the data,
 * with "title" and "body"; Renberix shows it, opening the app, and answers true. Any other message
 * is left to the app (false).
 */
class RenberixNotification(private val message: RemoteMessage) {

    fun displayNotification(context: Context): Boolean {
        val data = message.data
        if (!data.containsKey("_r")) return false
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("renberix_default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.putExtra("_r", data["_r"])
        val notification = NotificationCompat.Builder(context, "renberix_default")
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(message.messageId ?: data["_r"], 0, notification)
        return true
    }
}
