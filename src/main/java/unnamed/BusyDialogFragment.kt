/*
 * Shows progress in a bottom sheet whose updates can be queued before its view exists.
 * queueProgress appends to a locked FIFO list and applies updates at once only while a view holder
 * is bound. bindView binds the holder and drains whatever has accumulated; onDestroyView unbinds
 * it, so later updates wait for the next bind. The "delayed" argument picks between a dimmed
 * window and an undimmed one with its own animation.
 */
package unnamed

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.rb.rocketbook.R
import java.util.LinkedList
import kotlin.Unit

class BusyDialogFragment : BottomDialogFragment<BusyBinding>() {
    override val config: FactoryHolder = FactoryHolder(0, BusyBindingInflater.INSTANCE, 17)

    /**
     * Null before bindView and after onDestroyView; while null, updates stay queued.
     */
    private var progressHolder: BusyViewHolder? = null
    private val pendingUpdates = LinkedList<Function1<BusyViewHolder, Unit>>()

    override fun isExpandable(): Boolean = true

    override fun isFullHeight(): Boolean = true

    override fun onAttachedToWindow(window: Window) {
        val isDelayed = arguments?.getBoolean("delayed", false) ?: false
        val isLandscape = UiUtils.isLandscape(resources)

        if (isDelayed == false) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val helper = WindowCompat.getInsetsController(window, window.decorView)
        // Light status bar icons appear only for a delayed sheet in portrait; a delayed sheet in
        // landscape gives false.
        helper.isAppearanceLightStatusBars = isDelayed && isLandscape == false

        window.setWindowAnimations(
            if (arguments?.getBoolean("delayed", false) == true) {
                R.style.BusyDialogAnimation_Delayed
            } else {
                R.style.BusyDialogAnimation
            }
        )
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: BusyBinding, savedInstanceState: Bundle?) {
        binding.progressBar.max = 1000
        val holder = BusyViewHolder(binding)
        this.progressHolder = holder

        flushPendingUpdates(holder)
        dialog.setOnShowListener(BusyShowListener(binding, this, dialog))
        dialog.setOnDismissListener(BusyDismissListener(binding))
    }

    /**
     * Takes the head under the lock but runs it outside the lock, then recurses. Updates therefore
     * run in queue order, one stack frame each, and other threads may queue meanwhile.
     */
    fun flushPendingUpdates(holder: BusyViewHolder) {
        var pendingFun: Function1<BusyViewHolder, Unit>?

        synchronized(pendingUpdates) {
            pendingFun = if (pendingUpdates.isEmpty()) {
                null
            } else {
                pendingUpdates.removeAt(0)
            }
        }


        pendingFun?.let {
            it.invoke(holder)
            flushPendingUpdates(holder)
        }
    }

    fun queueProgress(message: String, details: String, progress: Float) {
        val updateFun: Function1<BusyViewHolder, Unit> = ProgressUpdate(message, details, progress)

        synchronized(pendingUpdates) {
            pendingUpdates.addAll(listOf(updateFun))
        }

        progressHolder?.let {
            flushPendingUpdates(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressHolder = null
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
