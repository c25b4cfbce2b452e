package com.rb.rocketbook.ui.login.passcode

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.UserAuthActivity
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

/** A new passcode, created and confirmed from UserAuthActivity as StartupActivity opens it (setupPasscode). */
@RunWith(RobolectricTestRunner::class)
class PasscodeCreateFragmentTest {

    @Test
    fun differingConfirmationIsRefusedThenTheSameOneIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        // granted on install (saveEventually checks it)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val passcodeManager = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .passcodeManagerProvider.get()
        await {
            UserSession(app).signUp("passcode${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow()
            passcodeManager.setPasscode("135792")
        }
        AppPreferences(app).putBoolean("welcome_fragment_complete", true)

        val intent = Intent(app, UserAuthActivity::class.java).putExtra("setupPasscode", true)
        val activity = Robolectric.buildActivity(UserAuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        fun shown() = host.childFragmentManager.primaryNavigationFragment as PasscodeCreateFragment
        assertEquals(R.id.nav_passcode_create, activity.navController.currentDestination?.id)

        var binding = shown().binding as PasscodeBinding
        binding.passcodeView.a.setText("246813")
        assertTrue(binding.doneButton.isEnabled)
        binding.doneButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_passcode_confirm, activity.navController.currentDestination?.id)

        // A confirmation that differs is refused.
        binding = shown().binding as PasscodeBinding
        binding.passcodeView.a.setText("246812")
        assertFalse(binding.doneButton.isEnabled)
        assertEquals(View.VISIBLE, binding.errorView.visibility)
        assertEquals(app.getString(R.string.passcode_invalid_passcode_confirmation_message), binding.errorView.text.toString())

        // The same one is saved on the user.
        binding.passcodeView.a.setText("246813")
        assertTrue(binding.doneButton.isEnabled)
        binding.doneButton.performClick()
        idleUntil { passcodeManager.checkPasscode("246813") }
        assertTrue(passcodeManager.checkPasscode("246813"))
    }
}
