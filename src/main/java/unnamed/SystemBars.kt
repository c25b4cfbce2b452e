package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

/** How a system bar is drawn behind an edge-to-edge screen. */
enum class LightStatus {
    /** A transparent bar whose icons follow the day or night theme. */
    CUSTOM,

    /** A transparent bar with light icons, over a dark or coloured screen. */
    LIGHT
}

/** Lays the activity out edge to edge, with the given styles for the status and navigation bars. */
@Suppress("DEPRECATION")
fun Activity.setStatusBarStyle(statusBar: LightStatus, navigationBar: LightStatus) {
    val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    when (statusBar) {
        LightStatus.CUSTOM -> {
            window.statusBarColor = Color.TRANSPARENT
            controller.isAppearanceLightStatusBars = !night
        }
        LightStatus.LIGHT -> {
            window.statusBarColor = Color.TRANSPARENT
            controller.isAppearanceLightStatusBars = false
        }
    }
    when (navigationBar) {
        LightStatus.CUSTOM -> {
            window.navigationBarColor = Color.TRANSPARENT
            controller.isAppearanceLightNavigationBars = !night
        }
        LightStatus.LIGHT -> {
            window.navigationBarColor = Color.TRANSPARENT
            controller.isAppearanceLightNavigationBars = false
        }
    }
}

/**
 * Pads the view by the window insets of the given WindowInsetsCompat.Type mask (519 = status,
 * navigation and caption bars and system overlays), so its content stays clear of them.
 */
fun View.setOnApplyWindowInsets(typeMask: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(typeMask)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** Sets the result that the caller receives and finishes the activity. */
fun Activity.finishWithResult(resultCode: Int) {
    setResult(resultCode)
    finish()
}
