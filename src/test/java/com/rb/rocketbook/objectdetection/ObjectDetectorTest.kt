package com.rb.rocketbook.objectdetection

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.PageMetadata
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

/**
 * Object detection as the settings' model screen and the smart lists use it: refreshing the models
 * fails while the storage holds no model list; once it does, the model files are downloaded from
 * the storage and the native detector finds each handwritten line of a page as one object of the
 * model's label.
 */
@RunWith(RobolectricTestRunner::class)
class ObjectDetectorTest {

    @Test
    fun downloadedModelFindsTheLinesOfAPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().signUp("od${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val bucket = File(Files.createTempDirectory("storage").toFile(), "object-models.example").apply { mkdirs() }
        ZipOutputStream(File(bucket, "lines.zip").outputStream()).use { zip ->
            mapOf("lines/lines.model" to "m", "lines/lines.config" to "c", "lines/label_map.txt" to "list_item\n").forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
        }
        val builtIn = app.assets.open("object_detection_models.json").reader().readText()
        System.setProperty("stubs.server.storage", bucket.parent)
        val models = component.objectDetectionModelRepositoryProvider.get()

        // no model list on the storage yet: the refresh fails (the screen shows "Failed!")
        assertTrue(await { models.refreshModels() }.isFailure)
        assertFalse(File(app.filesDir, "objectDetection/lines").exists())

        File(bucket, "object_detection_models.json").writeText(builtIn)
        assertTrue(await { models.refreshModels() }.isSuccess)
        System.clearProperty("stubs.server.storage")
        assertTrue(File(app.filesDir, "objectDetection/lines/label_map.txt").exists())

        val page = File(app.cacheDir, "list.png")
        val image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(image).apply {
            drawRect(20f, 50f, 180f, 60f, Paint().apply { color = Color.BLACK })
            drawRect(20f, 120f, 150f, 130f, Paint().apply { color = Color.BLACK })
        }
        page.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val result = await { component.objectDetectorProvider.get().detectObjectsInFile(PageMetadata.empty, page.path) }

        // (the model stands in the list more than once: built-in and downloaded entry, each one run)
        val found = result.objects!!.distinctBy { it.location }
        assertEquals(listOf("list_item", "list_item"), found.map { it.className })
        // the lines' boxes, as fractions of the page: 20..180 x 50..60 and 20..150 x 120..130
        listOf(0.8f to 50f / 300, 0.65f to 120f / 300).zip(found).forEach { (box, objectFound) ->
            assertEquals(box.first, objectFound.location.width, 0.01f)
            assertEquals(box.second, objectFound.location.y, 0.01f)
        }
    }
}
