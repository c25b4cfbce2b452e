package com.rb.rocketbook.ui.scan

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.preference.PreferenceManager
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager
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
import unnamed.CastRepository
import unnamed.ScanActivityBinding

/** Snapcast on the scan screen, opened in Snapcast mode (the mode last used) as the home screen opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanSnapcastTest {

    /** The screen shows the signed-in user's cast (the backend makes it on first ask); a picture taken goes to it, where a viewer sees it. */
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

        shoot(scan)
        idleUntil { scan.isReady() } // the picture saved and its cast upload done
        val viewer = CastRepository(component.appPreferencesProvider.get(), user,
            component.userClientProvider.get(), component.firebaseAuthenticatorProvider.get())
        val thumbnail = await { viewer.fetchUserCast() }.getOrThrow().thumbnail
        assertTrue("$thumbnail", thumbnail?.startsWith("${user.getObjectIdOrUnknown()}/snapcast_") == true)
    }
}
