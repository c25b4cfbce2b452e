package unnamed

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import kotlin.math.roundToInt

/** A dimension resource in whole pixels, as the view's resources give it. */
fun View.dimenPixels(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** A size in pixels rounded to the nearest whole pixel. */
fun Float.roundToPixels(): Int = roundToInt()

/** The weight a child of a ConstraintLayout takes along the row (layout_constraintHorizontal_weight). */
val ConstraintLayout.LayoutParams.weight: Float get() = horizontalWeight

object AutoSizeUtils {
    /** Lets the text shrink uniformly between the two sizes (pixels), in steps of one pixel. */
    fun setUniformAutoSize(view: TextView, minTextSize: Int, maxTextSize: Int) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minTextSize, maxTextSize, 1, android.util.TypedValue.COMPLEX_UNIT_PX)
    }
}
