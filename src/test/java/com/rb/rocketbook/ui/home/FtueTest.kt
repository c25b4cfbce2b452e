package com.rb.rocketbook.ui.home

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.ui.home.ftue.FtueProductSelectorFragment
import com.rb.rocketbook.ui.home.ftue.FtueScanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppPreferences
import unnamed.FtueProductSelectorBinding
import unnamed.FtueScanBinding
import unnamed.SignupChoice
import unnamed.SignupFlowStore
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class FtueTest {

    /** A new user whose first scan is still due gets the tour: welcome, products (beacons only), then the first-scan step in beacon mode. */
    @Test
    fun newUserTourLeadsToBeaconScanStep() {
        val app = RuntimeEnvironment.getApplication()
        // granted at install on a device, as the manifest declares it (the initialiser's Parse saveEventually needs it)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val user = await { UserSession(app).signUp("ftue${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        SignupFlowStore(app).prefs.edit().putString(user.objectId, SignupChoice.FIRST_SCAN.prefValue).commit()

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val shown = { host.childFragmentManager.primaryNavigationFragment }

        val selector = waitFor { shown() as? FtueProductSelectorFragment }
        val options = (selector.binding as FtueProductSelectorBinding)
        assertFalse(options.nextButton.isEnabled)
        options.productSelector.beaconsOption.performClick()
        assertTrue(options.nextButton.isEnabled)
        options.nextButton.performClick()

        val scan = waitFor { shown() as? FtueScanFragment }
        assertEquals(1, AppPreferences(app).preferences.getInt("scan_scanMode", -1))
        assertEquals(app.getString(R.string.ftue_scan_message_beacons), (scan.binding as FtueScanBinding).instructionsText.text.toString())
    }

    /** Drives the main looper and its clock (the welcome waits two seconds) until [find] gives a screen, at most 30 s. */
    private fun <T : Fragment> waitFor(find: () -> T?): T {
        repeat(300) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(20) // the initialiser works on the IO dispatcher
        }
        error("screen not reached")
    }
}
