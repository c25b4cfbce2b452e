package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Centred dialog of BaseBindingDialogFragment: its content is the binding made by config, the
 * centred counterpart of EdgeToEdgeBottomSheetDialog.
 */
class BindingDialog(context: Context, themeResId: Int, config: FactoryHolder) : AppCompatDialog(context, themeResId) {
    val binding: ViewBinding = config.inflate(layoutInflater, null, false)

    // Runs when the dialog's window is attached.
    var windowAttachedCallback: (Window) -> Unit = {}

    // A touch outside the focused view clears its focus only while this is true.
    val outsideTouchEnabled = AtomicBoolean(false)

    init {
        setContentView(binding.root)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.run(windowAttachedCallback)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event).also {
            if (outsideTouchEnabled.get()) {
                currentFocus?.let { focused ->
                    FocusTouchHelper.dispatchOutsideTouch(focused, event, FocusLambda(26))
                }
            }
        }
    }
}
