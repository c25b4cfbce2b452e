package com.rb.rocketbook.api

import android.content.SharedPreferences

/** The device's location from MaxMind, cached in the "MaxMind" store. */
object MaxMindGeoLocator {
    @JvmField
    var prefs: SharedPreferences? = null
}
