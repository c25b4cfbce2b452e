package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * One page outline as the HUD draws it, in view coordinates: the outline, the square of the page's
 * area around its centre (outer) and the middle third of that (inner), the page's angle, its
 * corners as x,y pairs (TL, TR, BR, BL) and -1 when mirrored.
 */
data class PageDraw(
    val path: Path,
    val outerBounds: RectF,
    val innerBounds: RectF,
    val rotation: Float,
    val errorCode: NotebookPage.ErrorCode?,
    val scanMode: ScanMode,
    val corners: FloatArray,
    val flipScale: Float,
)

/** Which side of the text the given y is on. */
enum class TextAnchor { TOP, BOTTOM }

/** Draws [text] with its top (TOP) or its bottom (BOTTOM) at [y]. */
fun Canvas.drawLabel(text: String, x: Float, y: Float, anchor: TextAnchor, paint: Paint) {
    val baseline = when (anchor) {
        TextAnchor.TOP -> y - paint.ascent()
        TextAnchor.BOTTOM -> y - paint.descent()
    }
    drawText(text, x, baseline, paint)
}

/** [value] in the TypedValue unit [type] (1 dp, 2 sp) as pixels. */
fun View.applyDimension(value: Float, type: Int): Float =
    TypedValue.applyDimension(type, value, resources.displayMetrics)

/** An alpha level of 0..255 from a float level. */
fun Float.toAlpha(): Int = toInt().coerceIn(0, 255)

fun Float.toDurationMs(): Long = toLong()

fun Context.loadDrawable(id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

/** Where this view's top-left corner lies in [ancestor]'s coordinates. */
fun View.positionRelativeTo(ancestor: View): PointF {
    val mine = IntArray(2).also { getLocationInWindow(it) }
    val theirs = IntArray(2).also { ancestor.getLocationInWindow(it) }
    return PointF((mine[0] - theirs[0]).toFloat(), (mine[1] - theirs[1]).toFloat())
}

/** The image's size, read without decoding its pixels (0 x 0 when unreadable). */
fun File.readImageBounds(): BitmapFactory.Options =
    BitmapFactory.Options().also { options ->
        options.inJustDecodeBounds = true
        runCatching { inputStream().buffered().use { BitmapFactory.decodeStream(it, null, options) } }
    }

/** Turns the image round and round until [stopLoading]. */
fun ImageView.startLoading() {
    startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
        it.duration = 1000L
        it.repeatCount = Animation.INFINITE
        it.interpolator = LinearInterpolator()
    })
}

fun ImageView.stopLoading() = clearAnimation()

object Executors2 {
    /** Where the background work of the views runs. */
    @JvmField val background: CoroutineContext = Dispatchers.Default
}

/** Starts [block] for each index at once in [context]. */
fun <T> launchAll(context: CoroutineContext, indices: IntRange, block: suspend (Int) -> T): List<Deferred<T>> =
    CoroutineScope(context).let { scope -> indices.map { index -> scope.async { block(index) } } }

suspend fun <T> List<Deferred<T>>.awaitAllResults(): List<T> = awaitAll()

/**
 * The image of the [index]th saved page for the HUD's animation: its processed (cache) image, and
 * whether the animation ends on the target view (it does for every page kept in the store).
 */
fun DestinationStore.fetch(index: Int, page: Page): Triple<Int, File, Boolean> =
    Triple(index, getPageCacheFile(page), true)
