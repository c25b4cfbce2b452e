package unnamed

import android.content.SharedPreferences

/**
 * A switch (BooleanPref) of the shake detector settings (com.rb.rocketbook.ShakeDetector): [gate] tells whether
 * readings of the sensor switched by [key] ("USE_ACCELEROMETER", "USE_GYROSCOPE") may count as shakes.
 */
class Gate(private val preferences: SharedPreferences, private val key: String) {
    fun gate(): Boolean = preferences.getBoolean(key, true)
}
