/*
 * Wraps a Material BottomSheetDialog so its content draws edge to edge. The constructor inflates
 * the binding, can stretch the sheet to full height, and sets up the BottomSheetBehavior from the
 * width, height, peek and hideable flags. On attach it first runs windowCallback, then turns off
 * decor system-window fitting and navigation-bar contrast. It installs an insets listener only
 * when the content holds StatusBarSpace or NavigationBarSpace views. setCancelable re-applies the
 * behavior settings, and once enabled is set, touch dispatch also forwards outside touches for the
 * focused view.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Custom bottom sheet dialog.
 */
class EdgeToEdgeBottomSheetDialog(
    context: Context,
    val isFullWidth: Boolean,
    isFullHeight: Boolean,
    isPeekEnabled: Boolean,
    val isHideable: Boolean,
    inflater: FactoryHolder
) : BottomSheetDialog(context, R.style.BottomDialog) {
    val binding: ViewBinding
    /**
     * True only when the sheet is not full height and peeking was requested; otherwise the sheet
     * skips the collapsed state and opens expanded.
     */
    val isPeeking: Boolean
    /**
     * Runs on the window at attach time, before the edge-to-edge settings; it does nothing until
     * replaced, and it is read only in onAttachedToWindow.
     */
    var windowCallback: (Window) -> Unit
    /**
     * Starts false, and outside-touch forwarding in dispatchTouchEvent runs only after it is set.
     */
    val enabled: AtomicBoolean

    // The button that closed the sheet (DialogInterface.BUTTON_POSITIVE ...); 0 while none did.
    var result: Int = 0

    init {
        binding = inflater.inflate(
            layoutInflater, null, false
        )
        isPeeking = !isFullHeight && isPeekEnabled
        windowCallback = {
        }
        enabled = AtomicBoolean(false)

        setContentView(binding.root)

        if (isFullHeight) {
            // For full height, the sheet's own frame is forced to MATCH_PARENT so it fills the
            // window instead of wrapping its content.
            findViewById<View>(R.id.design_bottom_sheet)?.run {
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        createBottomSheetBehavior()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The normal dispatch runs first and its result is returned unchanged; the outside-touch
        // handling is only a side effect.
        return super.dispatchTouchEvent(event).also {
            if (enabled.get()) {
                currentFocus?.let { focused ->
                    FocusTouchHelper.dispatchOutsideTouch(focused, event, FocusLambda(26))
                }
            }
        }
    }

    fun createBottomSheetBehavior(): BottomSheetBehavior<FrameLayout> {
        behavior.also { q ->
            q.isFitToContents = true
            q.skipCollapsed = !isPeeking
            q.isDraggable = isHideable
            q.isHideable = isHideable

            if (!isPeeking) {
                q.state = BottomSheetBehavior.STATE_EXPANDED
            }

            // Accounts for tablet width scaling.
            context.resources.run {
                if (!isFullWidth && getBoolean(R.bool.is_tablet)) {
                    val typedValue = TypedValue()
                    getValue(
                        R.integer.default_dialog_content_width_percent,
                        typedValue,
                        true
                    )

                    // For example, a width percent resource of 0.8 on a 1600 px wide display caps
                    // the sheet at 1280 px.
                    q.maxWidth = (typedValue.float * displayMetrics.widthPixels).toInt()
                }
            }

            return q
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        window?.run(windowCallback)
        window?.run {
            WindowCompat.setDecorFitsSystemWindows(this, false)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isNavigationBarContrastEnforced = false
            }
        }

        findViewById<View>(R.id.coordinator)?.run {
            fitsSystemWindows = false
        }

        findViewById<ViewGroup>(R.id.container)?.let {
            it.fitsSystemWindows = false

            val views = ViewUtils.descendants(it, DispatchLambda(14))
            val topViews = views.filterIsInstance<StatusBarSpace>()
            val bottomViews = views.filterIsInstance<NavigationBarSpace>()

            // No insets listener is needed when neither group contains a view.
            if (topViews.none() && bottomViews.none()) {
                return
            }

            ViewCompat.setOnApplyWindowInsetsListener(it, TaggedCallback(topViews, bottomViews, 1))
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)

        createBottomSheetBehavior()
    }
}
