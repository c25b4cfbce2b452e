package com.rb.rocketbook.ui.login.login

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.UserAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ArgsFragment
import unnamed.LoginResetPasswordBinding
import com.rb.rocketbook.ui.login.returningUser

/** Password reset from UserAuthActivity's graph, against the stand-in Parse server. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordFragmentTest {

    @Test
    fun unknownEmailIsMarkedThenAKnownOneGetsTheResetMail() {
        val email = returningUser("reset")

        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        activity.navController.navigate(R.id.nav_reset_password)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as ResetPasswordFragment
        val binding = fragment.binding as LoginResetPasswordBinding

        // The server knows no such e-mail (205): the field is marked, no dialog yet.
        binding.emailInput.setText("nobody${System.nanoTime()}@mail.example")
        binding.resetButton.performClick()
        idleUntil { binding.emailInput.error != null }
        assertEquals(activity.getString(R.string.login_invalid_email), binding.emailInput.error)

        // A known e-mail: the reset mail is sent, the dialog shows and the button offers to log in again.
        binding.emailInput.setText(email)
        binding.resetButton.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is ArgsFragment } }
        assertTrue(fragment.childFragmentManager.fragments.any { it is ArgsFragment })
        assertEquals(activity.getString(R.string.login_help_login_again_button_label), binding.resetButton.text.toString())
        assertTrue(binding.hintView.visibility != View.VISIBLE)
    }
}
