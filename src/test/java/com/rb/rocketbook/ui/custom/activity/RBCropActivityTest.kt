/*
 * Opens RBCropActivity with the uCrop extras built by cropIntent: input and output URIs, JPEG at
 * quality 80, a 1:1 ratio and a cap of 1024 on each side. One test crops a 1600 by 1200 PNG, taps
 * the action button and decodes the saved JPEG; the other passes no input and expects the screen
 * to close as canceled. Native graphics mode makes bitmaps really encode and decode, which the
 * size check on the saved file relies on.
 */
package com.rb.rocketbook.ui.custom.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.CropBinding

/**
 * The crop screen opened as the profile opens it (uCrop's extras: a 1:1 crop of at most 1024 by
 * 1024 at quality 80); its action button saves the crop and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RBCropActivityTest {

    /**
     * input may be null; the second test uses that for a crop with no picture.
     */
    private fun cropIntent(input: Uri?, output: Uri) = Intent(RuntimeEnvironment.getApplication(), RBCropActivity::class.java)
        .putExtra("com.yalantis.ucrop.InputUri", input)
        .putExtra("com.yalantis.ucrop.OutputUri", output)
        .putExtra("com.yalantis.ucrop.CompressionFormatName", "JPEG")
        .putExtra("com.yalantis.ucrop.CompressionQuality", 80)
        .putExtra("com.yalantis.ucrop.AspectRatioX", 1f)
        .putExtra("com.yalantis.ucrop.AspectRatioY", 1f)
        .putExtra("com.yalantis.ucrop.MaxSizeX", 1024)
        .putExtra("com.yalantis.ucrop.MaxSizeY", 1024)

    @Test
    fun pictureIsCroppedSquareAndSaved() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val picture = File(cache, "tmp_profile_src.png")
        // A blank bitmap saved as a lossless PNG. Its 1200 pixel height sets the square crop at
        // 1200 by 1200, which is above the 1024 cap.
        picture.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cropped = File(cache, "tmp_profile.jpeg")

        val activity = Robolectric.buildActivity(RBCropActivity::class.java, cropIntent(Uri.fromFile(picture), Uri.fromFile(cropped))).setup().get()
        (activity.binding as CropBinding).actionButton.performClick()

        // The activity is already finishing right after the click, without idling the looper.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val bytes = cropped.readBytes()
        val saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The 1200 by 1200 square, capped at 1024 on each side, gives 1024 by 1024.
        assertEquals(1024 to 1024, saved.width to saved.height)
    }

    /** Without a picture to crop the screen closes at once, with no result. */
    @Test
    fun missingPictureClosesTheScreen() {
        val cropped = File(RuntimeEnvironment.getApplication().cacheDir, "tmp_profile.jpeg")
        val activity = Robolectric.buildActivity(RBCropActivity::class.java, cropIntent(null, Uri.fromFile(cropped))).setup().get()
        assertTrue(activity.isFinishing)
        // RESULT_CANCELED is an activity's result when none was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
