/*
 * Logs in with e-mail and password on UserAuthActivity's log-in screen, first with a wrong
 * password and then with the right one, for a user that returningUser has signed up and logged
 * out. The screen is reached by the main-to-login action with signUp set to false. The looper is
 * then drained so the navigation finishes before the primary fragment is cast. One fragment and
 * binding serve both attempts, so the second click acts on the form the first one left behind.
 */
package com.rb.rocketbook.ui.login

import android.app.Activity
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ArgsFragment
import unnamed.LogInBinding
import unnamed.UserSession

/** E-mail and password log-in, from UserAuthActivity's graph, against the stand-in Parse server. */
@RunWith(RobolectricTestRunner::class)
class LogInFragmentTest {

    @Test
    fun wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        val email = returningUser("login")

        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        activity.navController.navigate(R.id.action_nav_main_to_nav_login, bundleOf("signUp" to false))
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as LogInFragment
        val binding = fragment.binding as LogInBinding

        // Parse refuses the wrong password (101): the error sheet shows and the password is reselected.
        binding.emailInputEditText.setText(email)
        binding.passwordInputEditText.setText("wrong-Secret1")
        binding.loginButton.performClick()
        // The error sheet is a child of LogInFragment, so the wait reads that fragment's child
        // manager rather than the navigation host's.
        idleUntil { fragment.childFragmentManager.fragments.any { it is ArgsFragment } }
        assertTrue(fragment.childFragmentManager.fragments.any { it is ArgsFragment })
        assertTrue(binding.passwordInputEditText.hasFocus())

        // The right password logs in: the activity finishes with RESULT_OK (StartupActivity then opens HomeActivity).
        binding.passwordInputEditText.setText("first-Secret1")
        binding.loginButton.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A new UserSession reads the stored current user back, confirming the log-in is for the
        // account that returningUser created.
        assertEquals(email, UserSession(activity).getCurrentUser()?.email)
    }
}
