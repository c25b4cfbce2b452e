package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The gallery destination, driven through the steps UploadWorker takes (canHandle, open, connect,
 * addPage, uploadPage, finish, close): the scan lands in the app's picture folder named by the
 * destination, under the page name with its tags.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryDestinationTest {

    @Test
    fun scanIsSavedIntoTheGalleryFolder() {
        val context = RuntimeEnvironment.getApplication()
        val scan = File(context.cacheDir, "scan.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val destination = Destination("Apple", "Gallery", "JPG", details = Details(value = "Scans${System.nanoTime()}"))
        val gallery = GalleryDestination(context)
        assertTrue(gallery.canHandle(destination))
        assertTrue(gallery.open(destination) && gallery.connect() && gallery.addPage(scan, null) &&
            gallery.uploadPage(scan, null, "My scan", listOf("Work"), null) && gallery.finish("My scan", listOf("Work"), null))
        gallery.close()

        val saved = File(Environment.getExternalStorageDirectory(), "Rocketbook/${destination.details.value}/My scan [Work].jpg")
        assertArrayEquals(scan.readBytes(), saved.readBytes())
    }
}
