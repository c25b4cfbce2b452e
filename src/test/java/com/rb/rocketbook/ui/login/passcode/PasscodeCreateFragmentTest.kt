/*
 * Follows a passcode set-up after sign-up. StartupActivity starts UserAuthActivity with
 * setupPasscode, which opens the create screen and then the confirm screen. UserAuthActivity
 * finishes with RESULT_OK, and StartupActivity then goes on to HomeActivity. Under Robolectric,
 * started activities are only recorded, so the test pulls each intent from StartupActivity's
 * shadow, builds the next activity from it and hands the result back with receiveResult. At the
 * end, the passcode manager from the Hilt component is asked whether the typed passcode was
 * stored.
 */
package com.rb.rocketbook.ui.login.passcode

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.login.UserAuthActivity
import java.time.Duration
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.AppPreferences
import unnamed.PasscodeBinding
import unnamed.UserSession
import unnamed.putBoolean

/** A new passcode after log-in: StartupActivity opens its set-up, created and confirmed, then home. */
@RunWith(RobolectricTestRunner::class)
class PasscodeCreateFragmentTest {

    @Test
    fun differingConfirmationIsRefusedThenTheSameOneIsSavedAndHomeOpens() {
        val app = RuntimeEnvironment.getApplication()
        // granted on install (saveEventually checks it)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // Taken from the application's generated component, so the final check goes through the
        // app's own passcode manager.
        val passcodeManager = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .passcodeManagerProvider.get()
        // logged in, in an organization (which asks for a passcode), with none set yet
        await {
            // put sets the organization on the user that signUp returns, inside the same await,
            // before StartupActivity is built.
            UserSession(app).signUp("passcode${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow()
                .put("organization", "examplecorp")
        }
        AppPreferences(app).putBoolean("welcome_fragment_complete", true)

        // StartupActivity opens UserAuthActivity with setupPasscode, which shows the create screen.
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // StartupActivity starts its next activity only after background work, so the test polls
        // up to 100 rounds. Each round advances the main looper's clock by 50 ms and sleeps 20 ms
        // of real time, at most 5 s of looper time and about 2 s of real sleep. The !! fails the
        // test if no intent ever shows.
        val intent = (1..100).firstNotNullOfOrNull {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20); shadowOf(startup).nextStartedActivity
        }!!
        assertTrue(intent.getBooleanExtra("setupPasscode", false))
        val activity = Robolectric.buildActivity(UserAuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // A local function re-reads the primary fragment on every call, because the confirm
        // destination shows a new PasscodeCreateFragment with its own binding.
        fun shown() = host.childFragmentManager.primaryNavigationFragment as PasscodeCreateFragment
        assertEquals(R.id.nav_passcode_create, activity.navController.currentDestination?.id)

        var binding = shown().binding as PasscodeBinding
        binding.passcodeView.a.setText("246813")
        // Done turns on as soon as the text is set, with no click in between.
        assertTrue(binding.doneButton.isEnabled)
        binding.doneButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_passcode_confirm, activity.navController.currentDestination?.id)

        // A confirmation that differs is refused.
        binding = shown().binding as PasscodeBinding
        // This differs from the first entry only in its last digit, and the mismatch shows as soon
        // as the text is set, with Done kept off.
        binding.passcodeView.a.setText("246812")
        assertFalse(binding.doneButton.isEnabled)
        assertEquals(View.VISIBLE, binding.errorView.visibility)
        assertEquals(app.getString(R.string.passcode_invalid_passcode_confirmation_message), binding.errorView.text.toString())

        // The same one is saved on the user.
        binding.passcodeView.a.setText("246813")
        assertTrue(binding.doneButton.isEnabled)
        binding.doneButton.performClick()
        // Waiting for isFinishing lets the save complete before checkPasscode is asked about the
        // new passcode.
        idleUntil { activity.isFinishing }
        assertTrue(passcodeManager.checkPasscode("246813"))

        // Done: back at StartupActivity, which goes on to HomeActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is fed back by hand with the same intent, because the shadow does not route
        // UserAuthActivity's result to StartupActivity.
        shadowOf(startup).receiveResult(intent, Activity.RESULT_OK, null)
        // Unlike the first poll, this one has no sleep and no !!; if no intent arrives, the null
        // fails the className assertion instead.
        val next = (1..100).firstNotNullOfOrNull { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); shadowOf(startup).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }
}
