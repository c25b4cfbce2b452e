package com.rb.rocketbook.ui.home.settings

import android.content.Context
import android.os.Looper
import androidx.preference.SeekBarPreference
import com.rb.rocketbook.ui.login.UserAuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TmpHost3Test {
    @Test
    fun shake() {
        val controller = Robolectric.buildActivity(UserAuthActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(activity.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        val fragment = ShakeDetectorSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val counts = fragment.findPreference<SeekBarPreference>("SHAKE_COUNTS")
        println("COUNTS=" + counts?.value + " screen=" + fragment.preferenceScreen.preferenceCount)
        counts!!.value = 3
        val prefs = activity.getSharedPreferences("com.rb.rocketbook.ShakeDetector", Context.MODE_PRIVATE)
        println("STORED=" + prefs.getInt("SHAKE_COUNTS", -1))
        fragment.findPreference<androidx.preference.Preference>("RESET_BUTTON")!!.performClick()
        println("AFTER RESET=" + prefs.getInt("SHAKE_COUNTS", -1) + " keys=" + prefs.all.keys)
    }
}
