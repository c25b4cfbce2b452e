package com.rb.rocketbook.ui

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.UserAuthActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    /** A new user (no session on the device): StartupActivity's own routing opens UserAuthActivity. */
    @Test
    fun newUserIsRoutedToUserAuth() {
        assertEquals(UserAuthActivity::class.java.name, start(null)?.component?.className)
    }

    /** A notification's deep link carrying the emailed passcode-reset token forces the reset, once. */
    @Test
    fun passcodeResetLinkForcesReset() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putString("reset_passcode_token", "t0k3n").commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), StartupActivity::class.java)
            .putExtra("deeplink", "https://app.example/passcode?token=t0k3n")

        assertEquals(UserAuthActivity::class.java.name, start(intent)?.component?.className)
        assertTrue(prefs.getBoolean("must_reset_passcode", false))
        assertFalse(prefs.contains("reset_passcode_token"))
    }

    /** Leaving while the update check runs cancels the start: it stops there and doesn't go on to route. */
    @Test
    fun cancelledStartStopsAtTheUpdateCheck() {
        val activity = Robolectric.buildActivity(StartupActivity::class.java).create().get()
        val start = MainScope().launch(start = CoroutineStart.UNDISPATCHED) { activity.handleStartup() }
        start.cancel()
        idleUntil { start.isCompleted }
        assertFalse(File(activity.cacheDir, "dump/startup_logs.txt").exists())
    }

    /** Starts StartupActivity and drives the looper (past its 500 ms splash) until it starts the next screen. */
    private fun start(intent: Intent?): Intent? {
        val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20) // the start log is written on the IO dispatcher
        }
        return null
    }
}
