package unnamed

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * BusyDialogFragment's show listener: once the busy sheet is on screen it is fully expanded, and
 * the progress updates that the fragment still holds are drawn into its views.
 */
class BusyShowListener(
    private val binding: BusyBinding,
    private val fragment: BusyDialogFragment,
    private val dialog: EdgeToEdgeBottomSheetDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        fragment.flushPendingUpdates(BusyViewHolder(binding))
    }
}
