package com.rb.rocketbook

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application as the manifest names it, created and started by Robolectric. */
@RunWith(RobolectricTestRunner::class)
class RocketBookAppTest {

    @Test
    fun startRecordsThisAppOpen() {
        val app = RuntimeEnvironment.getApplication() as RocketBookApp

        val lastOpen = app.appPreferences.prefs().getString("LAST_APP_OPEN", null)
        assertTrue(lastOpen, lastOpen!!.contains("\"version\":\"4.0.3 (4000305)\""))
    }
}
