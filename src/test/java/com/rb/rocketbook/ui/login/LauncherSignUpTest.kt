/*
 * Launches the app cold through Device.install and Start.launch and follows a Google sign-up from
 * the launcher's log-in screen to the e-mail opt-in step. It checks that the marketing box starts
 * checked there. Before launch, system properties point the geo-IP lookup at a one-row CSV table
 * and fix the public address the server reports. The device also gets a Google account through the
 * AccountManager shadow and the welcome flag, so the launcher skips the carousel and lands on
 * MainFragment.
 */
package com.rb.rocketbook.ui.login

import android.accounts.Account
import android.accounts.AccountManager
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.Device
import com.rb.rocketbook.R
import com.rb.rocketbook.Start
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.AppPreferences
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.LoginBinding
import unnamed.OptInEmailBinding
import unnamed.ProfileContactBinding
import unnamed.ProfileContactFragment
import unnamed.putBoolean

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherSignUpTest {

    /** On a network seen from a US address, a Google sign-up from the launcher reaches the opt-in step with the e-mail box pre-set. */
    @Test
    fun googleSignUpFromUsAddressPreSetsEmailOptIn() {
        // The single row maps a /24 range to the country code US, and the public address set two
        // lines down lies inside that range.
        val table = File.createTempFile("geoip", ".csv").apply { writeText("203.0.113.0/24,NA,North America,US,United States,false\n") }
        System.setProperty("stubs.server.geoip", table.path)
        System.setProperty("stubs.server.publicAddress", "203.0.113.7")
        // The properties are set before install, so they are already in place when the app starts
        // and reads them.
        val app = Device.install()
        val email = "google${System.nanoTime()}@gmail.example"
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        AppPreferences(app).putBoolean("welcome_fragment_complete", true)

        // Start.launch returns the first activity the app opens; with the welcome flag set that
        // has to be UserAuthActivity, or the cast fails the test.
        val auth = Start.launch() as UserAuthActivity
        val host = auth.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.binding as LoginBinding).googleLoginButton.performClick()
        // The account chooser is a bottom sheet on MainFragment's own child fragment manager, not
        // on the navigation host, so the wait looks there.
        idleUntil { main.childFragmentManager.fragments.any { it is ProfileContactFragment } }
        val choice = main.childFragmentManager.fragments.first { it is ProfileContactFragment } as ProfileContactFragment
        ((choice.dialog as EdgeToEdgeBottomSheetDialog).binding as ProfileContactBinding).googleButton.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OptInEmailFragment }
        val optIn = (host.childFragmentManager.primaryNavigationFragment as OptInEmailFragment).binding as OptInEmailBinding
        assertTrue(optIn.emailMarketingCheckBox.isChecked)
    }
}
