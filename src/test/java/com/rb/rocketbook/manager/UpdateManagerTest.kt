package com.rb.rocketbook.manager

import com.rb.rocketbook.PlayServices
import com.rb.rocketbook.Start
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.StartupActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The update check at start reads android-version.json from Firebase Storage (the stand-in server's
 * firebasestorage.googleapis.com); with Play services on the device, a newer required version goes
 * to Play's in-app update (the store's stand-in, PlayServices.Store), and the start routes no further.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    @Test
    fun newerRequiredVersionAtStartGoesToPlaysUpdateFlow() {
        // the version files the stand-in server serves (its -Dstubs.server.storage directory)
        val storage = Files.createTempDirectory("storage").toFile()
        File(storage, "rocket-app-version").mkdirs()
        File(storage, "rocket-app-version/android-version.json")
            .writeText("""{"versionCode": 3052400, "priority": 5, "updates": [{"versionCode": 3052350, "priority": 1}]}""")
        System.setProperty("stubs.server.storage", storage.path)

        val activity = Start.launch()
        idleUntil { PlayServices.Store.last?.isImmediateFlowVisible == true }
        System.clearProperty("stubs.server.storage")

        assertTrue(PlayServices.Store.last!!.isImmediateFlowVisible)
        assertEquals(StartupActivity::class.java, activity.javaClass)
    }
}
