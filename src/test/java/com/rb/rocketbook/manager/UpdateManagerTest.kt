package com.rb.rocketbook.manager

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppPreferences

/**
 * The update check reads android-version.json from Firebase Storage (the stand-in server's
 * firebasestorage.googleapis.com); a newer required version goes to Play's in-app update (the served
 * library), which here finds no Play Store: the failure the code logs and returns.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    @Test
    fun newerRequiredVersionGoesToPlaysInAppUpdate() {
        // the version files the stand-in server serves (its -Dstubs.server.storage directory)
        val storage = Files.createTempDirectory("storage").toFile()
        File(storage, "rocket-app-version").mkdirs()
        File(storage, "rocket-app-version/android-version.json")
            .writeText("""{"versionCode": 3052400, "priority": 5, "updates": [{"versionCode": 3052350, "priority": 1}]}""")
        System.setProperty("stubs.server.storage", storage.path)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = UpdateManager(activity, AppPreferences(activity))

        val result = runBlocking { manager.checkForUpdate(activity, UpdateManager.UpdatePriority.CRITICAL, 7L) }
        System.clearProperty("stubs.server.storage")

        val error = result.exceptionOrNull() as InstallException
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, error.errorCode)
    }
}
