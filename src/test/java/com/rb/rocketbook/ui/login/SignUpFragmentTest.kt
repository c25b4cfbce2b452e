/*
 * Exercises the sign-up form on UserAuthActivity in two ways. One is a brand-new account that
 * passes through the opt-in step until the activity finishes. The other is an e-mail that
 * returningUser already registered, reached through the log-in screen's register button. Both set
 * the welcome flag first, directly or through returningUser, so the graph does not open on the
 * carousel. Each test reads fragments from the NavHostFragment in R.id.container after idling the
 * main looper or waiting with idleUntil.
 */
package com.rb.rocketbook.ui.login

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.LogInBinding
import unnamed.OptInEmailBinding
import unnamed.SignUpBinding
import unnamed.UserSession
import unnamed.putBoolean

/** The sign-up form, opened from the log-in screen's register button. */
@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {

    /** A new account: sign-up, then the e-mail opt-in step; the activity ends with 2 (the first scan is due). */
    @Test
    fun signUpThenOptInFinishesForTheFirstScan() {
        val context = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so any permission check made during sign-up
        // already finds it.
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val email = "new${System.nanoTime()}@mail.example"
        AppPreferences(context).putBoolean("welcome_fragment_complete", true)
        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        activity.navController.navigate(R.id.action_nav_main_to_nav_signup)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val signUp = (host.childFragmentManager.primaryNavigationFragment as SignUpFragment).binding as SignUpBinding
        signUp.username.setText("New User")
        signUp.email.setText(email)
        signUp.password.setText("first-Secret1")
        signUp.signUpButton.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OptInEmailFragment }
        // The account is already on the server once the opt-in screen shows, before anything there
        // is submitted.
        assertEquals(email, UserSession(context).getCurrentUser()?.email)

        val optIn = (host.childFragmentManager.primaryNavigationFragment as OptInEmailFragment).binding as OptInEmailBinding
        // Submit starts disabled; checking only the terms and age boxes is enough for the click to
        // go through and finish the activity.
        assertFalse(optIn.submitButton.isEnabled)
        optIn.termsCheckBox.isChecked = true
        optIn.ageCheckBox.isChecked = true
        optIn.submitButton.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(2, shadowOf(activity).resultCode)
    }

    @Test
    fun weakPasswordKeepsTheButtonOffAndATakenEmailIsMarked() {
        // returningUser leaves this e-mail registered and logged out, so the sign-up below
        // collides with it.
        val email = returningUser("taken")

        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        activity.navController.navigate(R.id.action_nav_main_to_nav_login, bundleOf("signUp" to false))
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        ((host.childFragmentManager.primaryNavigationFragment as LogInFragment).binding as LogInBinding).registerButton.performClick()
        // The register button navigates to sign-up; idling lets that navigation land before the
        // binding is cast.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = (host.childFragmentManager.primaryNavigationFragment as SignUpFragment).binding as SignUpBinding

        binding.username.setText("Taken")
        binding.email.setText(email)
        // weakpass has no capital, digit or symbol, while second-Secret2 has all three and turns
        // the button on. The check therefore runs as the text changes, with no click needed.
        binding.password.setText("weakpass")
        assertFalse(binding.signUpButton.isEnabled)
        binding.password.setText("second-Secret2")
        assertTrue(binding.signUpButton.isEnabled)

        // The server already has this e-mail as a user name (202): the e-mail field says so.
        binding.signUpButton.performClick()
        // The error appears only after the server replies, so the test waits for it instead of
        // asserting straight after the click.
        idleUntil { binding.emailLayout.error != null }
        assertEquals(activity.getString(R.string.username_taken_toast), binding.emailLayout.error)
    }
}
