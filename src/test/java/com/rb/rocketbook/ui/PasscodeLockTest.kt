/*
 * Drives StartupActivity for a signed-up user in an organization who has a passcode and whose last
 * activity is set 31 minutes back, then waits for the PasscodeDialogFragment. A wrong code keeps
 * the lock and starts nothing. The reset button stores a reset token, keeps application_unlocked
 * false and shows a notice; cancelling that notice brings up a new lock dialog. The right code on
 * the new dialog starts HomeActivity and sets application_unlocked to true.
 */
package com.rb.rocketbook.ui

import android.os.Looper
import androidx.preference.PreferenceManager
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ArgsFragment
import unnamed.PasscodeDialogBinding
import unnamed.PasscodeDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.UserSession

/** The passcode lock that a later start shows, once the app was left inactive past the timeout. */
@RunWith(RobolectricTestRunner::class)
class PasscodeLockTest {

    @Test
    fun laterStartIsLockedUntilThePasscodeIsEntered() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val passcodeManager = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .passcodeManagerProvider.get()
        await {
            val user = UserSession(app).signUp("lock${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow()
            user.put("organization", "examplecorp")
            // The passcode is set inside the same await as the sign-up, so it exists before the
            // preferences are edited and the activity starts.
            passcodeManager.setPasscode("135792")
        }
        // last active 31 minutes ago (the timeout is 30)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong("last_active_time", System.currentTimeMillis() - 31 * 60_000L).commit()

        // setup() runs create, start and resume, so the start's routing begins here.
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.fragments.any { it is PasscodeDialogFragment } }
        val lock = activity.supportFragmentManager.fragments.first { it is PasscodeDialogFragment } as PasscodeDialogFragment
        // The binding is read from the fragment's bottom-sheet dialog; it is reassigned later for
        // the second dialog.
        var binding = (lock.dialog as EdgeToEdgeBottomSheetDialog).binding as PasscodeDialogBinding

        // A wrong passcode keeps the lock and nothing opens.
        binding.passcodeView.a.setText("246813")
        // Advances the main looper's clock by one second, so any handling of the typed code has
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(lock.isAdded)
        assertNull(shadowOf(activity).nextStartedActivity)

        // The reset doesn't unlock: it mails the reset link (StartupActivityTest follows it), and
        // once its notice is closed the lock is back.
        binding.resetButton.performClick()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Waits for both the stored token and the notice fragment, since they may arrive in either
        // order.
        idleUntil { prefs.contains("reset_passcode_token") && activity.supportFragmentManager.fragments.any { it is ArgsFragment } }
        assertTrue(prefs.contains("reset_passcode_token"))
        // The default of true makes this fail when the key is absent, so the key must exist and
        // hold false.
        assertFalse(prefs.getBoolean("application_unlocked", true))
        assertNull(shadowOf(activity).nextStartedActivity)
        (activity.supportFragmentManager.fragments.first { it is ArgsFragment } as ArgsFragment).dialog!!.cancel()
        // `!==` rules out the first dialog, so the wait ends only on a new lock instance.
        idleUntil { activity.supportFragmentManager.fragments.any { it is PasscodeDialogFragment && it !== lock } }
        val again = activity.supportFragmentManager.fragments.first { it is PasscodeDialogFragment && it !== lock } as PasscodeDialogFragment
        binding = (again.dialog as EdgeToEdgeBottomSheetDialog).binding as PasscodeDialogBinding

        // The right one unlocks, and the start goes on to HomeActivity.
        binding.passcodeView.a.setText("135792")
        var next: android.content.Intent? = null
        // nextStartedActivity hands out each started intent only once, so the intent is kept in
        // next the moment it shows up.
        idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        // The default of false means this passes only if true was actually written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("application_unlocked", false))
    }
}
