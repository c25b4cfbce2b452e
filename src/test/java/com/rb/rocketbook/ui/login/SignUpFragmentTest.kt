package com.rb.rocketbook.ui.login

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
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
import unnamed.SignUpBinding
import unnamed.UserSession
import unnamed.putBoolean

/** The sign-up form, opened from the log-in screen's register button: password rules and a taken e-mail. */
@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {

    @Test
    fun weakPasswordKeepsTheButtonOffAndATakenEmailIsMarked() {
        val context = RuntimeEnvironment.getApplication()
        val email = "taken${System.nanoTime()}@mail.example"
        val session = UserSession(context)
        await {
            session.signUp(email, "first-Secret1").getOrThrow()
            session.logOut(true) {}
        }
        AppPreferences(context).putBoolean("welcome_fragment_complete", true)

        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        activity.navController.navigate(R.id.action_nav_main_to_nav_login, bundleOf("signUp" to false))
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        ((host.childFragmentManager.primaryNavigationFragment as LogInFragment).binding as LogInBinding).registerButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = (host.childFragmentManager.primaryNavigationFragment as SignUpFragment).binding as SignUpBinding

        binding.username.setText("Taken")
        binding.email.setText(email)
        binding.password.setText("weakpass")
        assertFalse(binding.signUpButton.isEnabled)
        binding.password.setText("second-Secret2")
        assertTrue(binding.signUpButton.isEnabled)

        // The server already has this e-mail as a user name (202): the e-mail field says so.
        binding.signUpButton.performClick()
        val end = System.currentTimeMillis() + 20_000
        while (binding.emailLayout.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(context.getString(R.string.username_taken_toast), binding.emailLayout.error)
    }
}
