package com.rb.rocketbook.ui.home.settings

// Ready for src/test/java once HomeActivity is in the build (branch home); until then it can't compile.
// The same steps were run with each screen added to another activity of the app: all passed.

import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDialogFragment
import unnamed.BaseDialogFragment
import unnamed.PasscodeListener
import unnamed.TemplateFormatter

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private fun open(destination: Int, before: (HomeActivity) -> Unit = {}): Pair<HomeActivity, Fragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        before(activity)
        activity.navController.navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The file-name and e-mail subject templates are edited with their chips, characters a name or subject can't hold are refused, and the kept file-name template names a page. */
    @Test
    fun fileNameTemplateKeptAndUsed() {
        val (activity, screen) = open(R.id.nav_file_naming_template)
        val binding = (screen as FileNamingTemplateFragment).binding
        assertEquals("PL [year]-[month]-[day] [time]", binding.templateInput.text.toString())
        binding.templateInput.setText("")
        binding.rbButton.performClick()
        binding.templateInput.text.append(" a/b ")
        binding.pageButton.performClick()
        assertEquals("PL ab [page]", binding.templateInput.text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val kept = prefs.getString("DEFAULT_SCAN_FILENAME_FORMAT_KEY", null)!!
        assertEquals("PL ab 2", TemplateFormatter.applyPageTemplate(Date(), 2, kept))

        // The e-mail subject template: a line break can't go into a subject and is refused.
        activity.navController.navigate(R.id.nav_email_naming_template)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val subject = (host.childFragmentManager.primaryNavigationFragment as EmailSubjectTemplateFragment).binding
        subject.templateInput.setText("")
        subject.scanButton.performClick()
        subject.templateInput.text.append(" x\ny ")
        subject.filenameButton.performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Scan xy [Filename]", prefs.getString("DEFAULT_EMAIL_SUBJECT_FORMAT_KEY", null))
    }

    /** Resetting the passcode asks first; confirming asks PasscodeManager to lock the app. */
    @Test
    fun passcodeResetRequestsLock() {
        val (_, screen) = open(R.id.nav_passcode)
        val passcode = screen as PasscodeFragment
        var locks = 0
        passcode.passcodeManager.listeners.add(object : PasscodeListener {
            override fun showFragment(fragment: BaseDialogFragment) {}
            override fun onLockRequested() { locks++ }
        })
        passcode.binding.resetButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = passcode.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        dialog.dialog!!.findViewById<android.view.View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, locks)
    }

    /** The shake settings are kept where HomeActivity's shake handling reads them; reset restores the defaults. */
    @Test
    fun shakeSettingsReadByHome() {
        val (activity, screen) = open(R.id.nav_shake_detector_settings) {
            shadowOf(it.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        }
        val settings = screen as ShakeDetectorSettingsFragment
        settings.findPreference<SeekBarPreference>("SHAKE_COUNTS")!!.value = 3
        assertEquals(3, activity.preferences.getInt("SHAKE_COUNTS", 5))
        settings.findPreference<Preference>("RESET_BUTTON")!!.performClick()
        assertEquals(5, activity.preferences.getInt("SHAKE_COUNTS", 5))
    }

    /** Without motion sensors the sensor and trigger sections go and the reset row says why. */
    @Test
    fun shakeSettingsWithoutSensors() {
        val (_, screen) = open(R.id.nav_shake_detector_settings)
        val settings = screen as ShakeDetectorSettingsFragment
        assertNull(settings.findPreference<Preference>("TRIGGERS"))
        assertEquals("There are no sensors available.", settings.findPreference<Preference>("RESET_BUTTON")!!.summary)
    }
}
