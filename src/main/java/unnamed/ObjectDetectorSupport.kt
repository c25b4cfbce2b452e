package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.model.ObjectDetectionModels
import com.rb.rocketbook.model.ObjectDetectionResults
import com.rb.rocketbook.store.model.PageMetadata
import java.io.File

/** One object detection model, ready to run on an image file (an empty path: Native's last image). */
interface Detector {
    fun detect(threshold: Float, rect: RectF?, path: String): ObjectDetectionResults?

    fun destroy()
}

/** A model of the OpenCV method: set up in and run by the native library under the model's id. */
class NativeModelDetector(model: ObjectDetectionModels.Model) : DetectorBase(model) {
    override fun detect(threshold: Float, rect: RectF?, path: String): ObjectDetectionResults {
        val start = System.currentTimeMillis()
        val objects = Native.detectObjects(threshold, rect, path, model.id)
        return ObjectDetectionResults(objects, model.method, System.currentTimeMillis() - start)
    }

    override fun destroy() = Native.destroyObjectDetector(model.id)
}

/**
 * The objects of a page whose code carries its own list areas (the fusion detector), or null when
 * the page's code carries none, so that the models run instead.
 */
fun detectEncodedObjects(pageFilePath: String, metadata: PageMetadata) =
    if (Native.getIsSmartListsEnabled(metadata)) Native.detectObjectsFusion(pageFilePath, metadata.encodedVersion, metadata.qrLeftSide)
    else null

/** Both detector names joined by a comma; either one alone when the other is missing. */
infix fun String?.miniConcat(other: String?): String? =
    if (this != null && other != null) "$this,$other" else this ?: other

/**
 * Writes the left and right halves of a stitched page image into the two files (swapped when
 * [swapOutput]).
 */
fun splitStitchedPageMaster(pageFile: File, leftOutputFile: File, rightOutputFile: File, swapOutput: Boolean) {
    val image = BitmapFactory.decodeFile(pageFile.absolutePath) ?: throw IllegalArgumentException("not an image: $pageFile")
    val half = image.width / 2
    val left = Bitmap.createBitmap(image, 0, 0, half, image.height)
    val right = Bitmap.createBitmap(image, half, 0, image.width - half, image.height)
    listOf(left to if (swapOutput) rightOutputFile else leftOutputFile, right to if (swapOutput) leftOutputFile else rightOutputFile)
        .forEach { (bitmap, file) -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    image.recycle()
}
