package unnamed

import android.content.DialogInterface

/** BusyDialogFragment's dismiss listener: the dismissed sheet's progress bar stops animating. */
class BusyDismissListener(private val binding: BusyBinding) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface) {
        binding.progressBar.isIndeterminate = false
    }
}
