package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** Position of a home tab in the bottom navigation, or -1 for any other destination. */
fun tabIndex(destinationId: Int?): Int = when (destinationId) {
    R.id.nav_home -> 0
    R.id.nav_history -> 1
    R.id.nav_more -> 2
    else -> -1
}

fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun ViewBinding.toPixels(dp: Float): Float = root.context.dpToPx(dp)

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Activity.launch(intent: Intent) = startActivity(intent)

/** Opens this app's page in the store; throws ActivityNotFoundException when nothing can show it. */
fun openStoreListing(activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
}

fun View.setBackgroundColorRes(colorRes: Int) = setBackgroundColor(context.getColor(colorRes))

/** Fades the background colour from the current one to [colorRes] in 200 ms. */
fun View.animateBackgroundColorRes(colorRes: Int) {
    val from = (background as? ColorDrawable)?.color ?: 0
    val to = context.getColor(colorRes)
    if (from == to) return
    ValueAnimator.ofArgb(from, to).apply {
        duration = 200L
        addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    }.start()
}

/** The status bar space's colour, animated like [animateBackgroundColorRes]. */
fun View.animateStatusBarColor(colorRes: Int) = animateBackgroundColorRes(colorRes)

fun View.hapticFeedback(feedbackConstant: Int): Boolean = performHapticFeedback(feedbackConstant)

/** The layers of a LayerDrawable, or the drawable itself. */
fun Drawable.layers(): List<Drawable> =
    if (this is LayerDrawable) (0 until numberOfLayers).map { getDrawable(it) } else listOf(this)

fun FragmentManager.updateOnBackStackChanged(listener: FragmentManager.OnBackStackChangedListener) =
    addOnBackStackChangedListener(listener)

/** Opens [url] in the browser. */
fun Activity.startWebActivity(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
