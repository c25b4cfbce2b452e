package com.rb.rocketbook.core

import android.content.ComponentName
import android.content.Intent
import com.rb.rocketbook.await
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The share chooser reports the app picked for a shared scan to ShareAppReceiver, which hands the
 * share's identifier and the app on to the screen that shared it (the preview's post-share step).
 */
@RunWith(RobolectricTestRunner::class)
class ShareAppReceiverTest {

    @Test
    fun chosenAppReachesTheSharingScreen() {
        val app = RuntimeEnvironment.getApplication()
        val chosen = Intent("com.rb.rocketbook.action.SHARE_TARGET")
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.mail.example", "com.mail.example.Compose"))
            .putExtra("com.rb.rocketbook.share.APP_SCREEN", "Scan_Flow_Scan_Detail")
            .putExtra("com.rb.rocketbook.share.IDENTIFIER", "k3x")
        val event = await {
            coroutineScope {
                val next = async { ShareAppReceiver.shareEvents.first() }
                while (ShareAppReceiver.shareEvents.subscriptionCount.value == 0) yield()
                ShareAppReceiver().onReceive(app, chosen)
                next.await()
            }
        }
        assertEquals("k3x" to "com.mail.example", event)
    }
}
