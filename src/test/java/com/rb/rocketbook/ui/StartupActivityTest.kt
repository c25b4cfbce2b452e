package com.rb.rocketbook.ui

import android.content.Intent
import android.os.Looper
import com.rb.rocketbook.ui.login.UserAuthActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    /** A new user (no session on the device): StartupActivity's own routing opens UserAuthActivity. */
    @Test
    fun newUserIsRoutedToUserAuth() {
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // the start keeps its splash for 500 ms and writes its log on the IO dispatcher first
        var next: Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            next = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(20); null }
            if (next != null) break
        }
        assertEquals(UserAuthActivity::class.java.name, next?.component?.className)
    }
}
