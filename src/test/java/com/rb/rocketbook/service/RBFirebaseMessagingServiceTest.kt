/*
 * Drives RBFirebaseMessagingService directly with the intents FCM delivers. receive builds a
 * notification message, lets the service handle it off the main thread, then reads back the single
 * posted notification and returns the intent its tap would fire. Two cases check that the tap
 * opens StartupActivity with or without a deeplink extra. The third signs a user up, hands the
 * service a NEW_TOKEN intent, then polls the analytics host until it lists the token.
 */
package com.rb.rocketbook.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserSession

/** The messaging service as the system starts it, handed FCM's intents as Firebase's service receives them. */
@RunWith(RobolectricTestRunner::class)
class RBFirebaseMessagingServiceTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * created service.
     */
    private val service = Robolectric.buildService(RBFirebaseMessagingService::class.java).create().get()

    private fun receive(vararg extras: Pair<String, String>): Intent? {
        // The gcm.n.* extras form a notification message, so the service posts a notification
        // titled from gcm.n.title; extras passed in are added on top.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m${extras.size}")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "New templates").putExtra("gcm.n.body", "Try them")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        await { service.handleIntent(intent) } // on a worker thread, as Firebase's service does
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test if no notification, or more than one, was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("New templates", shadowOf(posted).contentTitle)
        // savedIntent is the Intent wrapped by the notification's PendingIntent; it can be null,
        // hence the nullable return.
        return shadowOf(posted.contentIntent).savedIntent
    }

    @Test
    fun messageOpensStartupWithItsDeepLink() {
        val tap = receive("deeplink" to "https://app.example/passcode?token=t0k3n")!!
        assertEquals("com.rb.rocketbook.ui.StartupActivity", tap.component!!.className)
        assertEquals("https://app.example/passcode?token=t0k3n", tap.getStringExtra("deeplink"))
    }

    @Test
    fun messageWithoutDataOpensStartup() {
        val tap = receive()!!
        assertEquals("com.rb.rocketbook.ui.StartupActivity", tap.component!!.className)
        assertNull(tap.getStringExtra("deeplink"))
    }

    /** For a signed-in user, a new token is stored and registered with the analytics host (the stand-in server lists it). */
    @Test
    fun newTokenIsRegistered() {
        await { UserSession(RuntimeEnvironment.getApplication()).signUp("push${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        await { service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1")) }
        assertEquals("fcm-token-1", service.pushTokenHandler.getStoredToken())
        var held = ""
        // idleUntil repeats the fetch, keeping each body in held so the assertion after it checks
        // the last response.
        idleUntil { held = URL("https://a.renberix.com/client/push-tokens?company_id=stand-in-company").readText(); "fcm-token-1" in held }
        assertTrue("fcm-token-1" in held)
    }
}
