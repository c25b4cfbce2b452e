package com.rb.rocketbook.ui.scan

import android.content.Intent
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        // the camera goes on streaming to the analysis in the format asked; the page is found in RGBA and the app goes on
        idleUntil { scan.lastScan?.frame?.format == Frame.DataFormat.ImageFormat_RGBA_8888 }
        assertFalse(scan.lastScan?.pages.isNullOrEmpty() || scan.isFinishing)
        label.performClick()
        assertEquals("YUV_420_888" to 1, label.text.toString() to scan.cameraHandler.imageAnalysisOutputFormat)
        idleUntil { scan.lastScan?.frame?.format == Frame.DataFormat.ImageFormat_YUV_420_888 }
        assertEquals(Frame.DataFormat.ImageFormat_YUV_420_888, scan.lastScan?.frame?.format)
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
}
