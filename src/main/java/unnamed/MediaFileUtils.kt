package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

object MediaFileUtils {
    /**
     * Returns null if the file cannot be decoded, and the decoded bitmap itself when the rotation
     * is 0. Otherwise it returns a filtered, rotated copy. (PreferencesSerializer's companion holds
     * the same function; that file is out of the build.)
     */
    fun decodeRotatedBitmap(imageFile: File, flags: Int): Bitmap? {
        // bit 4 of the flags skips the EXIF rotation
        val rotate = (flags and 4) == 0
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, null) ?: return null
        val rotation = if (rotate) ExifInterface(imageFile.absolutePath).rotationDegrees else 0
        if (rotation == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        bitmap.recycle()
        return rotated
    }
}
