package com.rb.rocketbook.ui.scan

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import androidx.preference.PreferenceManager
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AppComponent
import unnamed.ScanActivityBinding

/** Snapcast on the scan screen, opened in Snapcast mode (the mode last used) as the home screen opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanSnapcastTest {

    /**
     * The screen shows the signed-in user's cast (the backend makes it on first ask) with its link,
     * which a tap copies; a picture taken goes to it, and a viewer opening the link sees it.
     */
    @Test
    fun snapcastShowsTheCastAndCastsThePicture() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val user = component.userAccountProvider.get()
        await { user.signUp("snap${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("scan_extractMode", ScanMode.SNAPCAST.id).apply()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        val panel = (scan.binding as ScanActivityBinding).snapcastPanel
        idleUntil { panel.root.visibility == View.VISIBLE }
        assertEquals(user.getObjectIdOrUnknown(), scan.currentCast?.userId)
        assertEquals("My broadcast", panel.titleView.text.toString())
        val link = scan.currentCast?.url
        assertTrue("$link", link?.startsWith("https://") == true)
        assertEquals(link, panel.urlView.text.toString())
        panel.urlView.performClick()
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString())

        shoot(scan)
        idleUntil { scan.isReady() } // the picture saved and its cast upload done
        val picture = Regex("<img src=\"([^\"]+)\"").find(URL(link).readText())?.groupValues?.get(1)
        assertTrue("$picture", picture?.contains("snapcast_") == true)
        assertEquals(0xFF.toByte() to 0xD8.toByte(), URL(picture).readBytes().let { it[0] to it[1] }) // the JPEG cast
    }
}
