package extensions

import android.graphics.Bitmap
import android.graphics.Rect
import java.io.OutputStream

/** Applies [block]; the source is recycled when the block returned another bitmap. */
inline fun Bitmap.transform(block: (Bitmap) -> Bitmap): Bitmap {
    val result = block(this)
    if (result !== this) recycle()
    return result
}

fun Bitmap.crop(rect: Rect): Bitmap = Bitmap.createBitmap(this, rect.left, rect.top, rect.width(), rect.height())

/** Scaled down so that its longer side is at most [maxDim], keeping the aspect ratio; smaller ones stay as they are. */
fun Bitmap.scale(maxDim: Int, filter: Boolean): Bitmap {
    val longer = maxOf(width, height)
    if (longer <= maxDim) return this
    val factor = maxDim.toFloat() / longer
    return Bitmap.createScaledBitmap(this, maxOf(1, (width * factor).toInt()), maxOf(1, (height * factor).toInt()), filter)
}

fun Bitmap.compressToStream(format: Bitmap.CompressFormat, quality: Int, output: OutputStream, recycle: Boolean): Boolean {
    val written = compress(format, quality, output)
    if (recycle) recycle()
    return written
}

/** [rect] with its sides moved inside [bounds]. */
fun constrainRect(rect: Rect, bounds: Rect): Rect = Rect(
    rect.left.coerceIn(bounds.left, bounds.right),
    rect.top.coerceIn(bounds.top, bounds.bottom),
    rect.right.coerceIn(bounds.left, bounds.right),
    rect.bottom.coerceIn(bounds.top, bounds.bottom)
)

/** Null for blank text. */
fun textOrNull(text: String): String? = text.takeUnless { it.isBlank() }
