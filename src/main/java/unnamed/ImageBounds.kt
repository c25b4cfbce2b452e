package unnamed

import android.graphics.BitmapFactory
import java.io.File

/**
 * Only the bounds fields of the returned options are filled. No pixels are decoded.
 */
fun File.readImageBounds(): BitmapFactory.Options {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(absolutePath, options)
    return options
}
