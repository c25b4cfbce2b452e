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
import unnamed.AppComponent
import unnamed.ScanActivityBinding

/** The scan screen's camera controls, as the home screen opens it. */
@RunWith(RobolectricTestRunner::class)
class ScanControlsTest {

    private fun open() = Robolectric.buildActivity(ScanActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java)).setup().get()

    /** The format label switches the frames analysed to RGBA and names it; again, back to YUV. */
    @Test
    fun formatLabelSwitchesTheAnalysisFormat() {
        val scan = open()
        val label = (scan.binding as ScanActivityBinding).formatLabel
        label.performClick()
        assertEquals("RGBA_8888" to 2, label.text.toString() to scan.cameraHandler.imageAnalysisOutputFormat)
        label.performClick()
        assertEquals("YUV_420_888" to 1, label.text.toString() to scan.cameraHandler.imageAnalysisOutputFormat)
    }

    /** The torch button turns the torch on; again, off. */
    @Test
    fun torchButtonTogglesTheTorch() {
        val scan = open()
        val button = (scan.binding as ScanActivityBinding).flashButton
        button.performClick()
        assertTrue(scan.isTorchEnabled())
        button.performClick()
        assertEquals(false, scan.isTorchEnabled())
    }

    /** Opened in Snapcast mode, the screen shows the signed-in user's cast, which the backend makes on first ask. */
    @Test
    fun snapcastModeShowsTheUsersCast() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val user = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).userAccountProvider.get()
        await { user.signUp("snap${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("scan_extractMode", ScanMode.SNAPCAST.id).apply()
        val scan = open()
        val panel = (scan.binding as ScanActivityBinding).snapcastPanel
        idleUntil { panel.root.visibility == View.VISIBLE }
        assertEquals(user.getObjectIdOrUnknown(), scan.currentCast?.userId)
        assertEquals("My broadcast", panel.titleView.text.toString())
    }
}
