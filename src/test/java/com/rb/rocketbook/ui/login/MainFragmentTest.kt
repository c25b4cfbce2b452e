package com.rb.rocketbook.ui.login

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import unnamed.AppPreferences
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.LoginBinding
import unnamed.ProfileContactBinding
import unnamed.ProfileContactFragment
import unnamed.UserSession
import unnamed.putBoolean

/** Sign in with Google from the auth graph's start (MainFragment), with the Google account on the device. */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    /** A Google account new to the server gets an account with its e-mail and goes on to the opt-in step. */
    @Test
    fun googleSignUpCreatesTheAccountAndGoesToOptIn() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val email = "google${System.nanoTime()}@gmail.example"
        shadowOf(AccountManager.get(context)).addAccount(Account(email, "com.google"))
        // This device has no system credential service, so Credential Manager asks the provider
        // that the manifest declares (the stand-in for Google's).
        ShadowServiceManager.setServiceAvailability("credential", false)
        AppPreferences(context).putBoolean("welcome_fragment_complete", true)

        val activity = Robolectric.buildActivity(UserAuthActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_main, activity.navController.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.binding as LoginBinding).googleLoginButton.performClick()
        idleUntil { main.childFragmentManager.fragments.any { it is ProfileContactFragment } }

        val choice = main.childFragmentManager.fragments.first { it is ProfileContactFragment } as ProfileContactFragment
        ((choice.dialog as EdgeToEdgeBottomSheetDialog).binding as ProfileContactBinding).googleButton.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OptInEmailFragment }
        assertEquals(R.id.nav_opt_in_email, activity.navController.currentDestination?.id)
        assertEquals(email, UserSession(context).getCurrentUser()?.email)
    }
}
