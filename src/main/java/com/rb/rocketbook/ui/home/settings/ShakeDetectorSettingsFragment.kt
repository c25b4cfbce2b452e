/*
 * Shows the shake detector preference screen, stored in its own shared-preferences file. Sensor
 * sections are hidden when the device lacks an accelerometer or gyroscope. A reset button clears
 * the stored values and rebuilds the screen.
 */
package com.rb.rocketbook.ui.home.settings

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.rb.rocketbook.R

class ShakeDetectorSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before loading the XML, so the preferences read and write this file instead of the
        // default one.
        preferenceManager.sharedPreferencesName = "com.rb.rocketbook.ShakeDetector"
        populatePreferences()
    }

    private fun populatePreferences() {
        // Loading from the resource replaces the whole screen, so a rebuild after reset shows the
        // default values again.
        setPreferencesFromResource(R.xml.shake_detector_preferences, null)

        val resetButton = findPreference<Preference>("RESET_BUTTON")
        resetButton?.setOnPreferenceClickListener {
            // Clears only this fragment's preferences file, then rebuilds so every widget reflects
            // the cleared values.
            preferenceManager.sharedPreferences?.edit()?.clear()?.apply()
            populatePreferences()
            true
        }

        // Sensor checks need a context; without one, every section stays visible.
        val context = context ?: return
        val packageManager = context.packageManager ?: return

        val preferenceScreen = preferenceManager.preferenceScreen
        val hasAccelerometer = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        if (!hasAccelerometer) {
            preferenceScreen.removePreferenceRecursively("ACCELEROMETER")
        }

        val hasGyroscope = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        if (!hasGyroscope) {
            preferenceScreen.removePreferenceRecursively("GYROSCOPE")
        }

        // With neither sensor present the trigger section is removed too, and the reset button's
        // summary explains why.
        if (!hasAccelerometer && !hasGyroscope) {
            preferenceScreen.removePreferenceRecursively("TRIGGERS")
            resetButton?.summary = "There are no sensors available."
        }
    }
}
