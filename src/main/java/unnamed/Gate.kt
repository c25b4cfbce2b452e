package unnamed

import android.content.SharedPreferences

/**
 * A switch of the shake detector settings (com.rb.rocketbook.ShakeDetector): [gate] tells whether
 * readings of the sensor named by [key] ("ACCELEROMETER", "GYROSCOPE") may count as shakes.
 */
class Gate(private val preferences: SharedPreferences, private val key: String) {
    fun gate(): Boolean = preferences.getBoolean(key, true)
}
