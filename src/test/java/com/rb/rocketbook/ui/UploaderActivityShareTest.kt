package com.rb.rocketbook.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import com.rb.rocketbook.await
import com.rb.rocketbook.core.ShareAppReceiver
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.service.work.storeScan
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.startUpload

/**
 * A scan shared through the Share icon (UploaderActivity started as the preview's share dialog
 * starts it): the system chooser opens with the scan, and the app the user picks there is reported
 * for that share.
 */
@RunWith(RobolectricTestRunner::class)
class UploaderActivityShareTest {

    @Test
    fun chooserReportsTheAppPicked() {
        val app = RuntimeEnvironment.getApplication()
        val (document, _) = storeScan(app, "share")
        UploaderActivity.startUpload(app, document, "PDF", "Scan_Flow_Scan_Detail", "k3x")
        Robolectric.buildActivity(UploaderActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var chooser: Intent? = null
        idleUntil { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)

        // The device's chooser: the user picks a mail app, and the chooser calls back.
        val picked = Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.mail.example", "com.mail.example.Compose"))
        val event = await {
            coroutineScope {
                val next = async { ShareAppReceiver.shareEvents.first() }
                while (ShareAppReceiver.shareEvents.subscriptionCount.value == 0) yield()
                chooser!!.extras!!.run { keySet().firstNotNullOf { get(it) as? IntentSender } }.sendIntent(app, 0, picked, null, null)
                next.await()
            }
        }
        assertEquals("k3x" to "com.mail.example", event)
    }
}
