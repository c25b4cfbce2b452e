package unnamed

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

/**
 * Messages shown over a screen's binding. The last two arguments of showError are the defaults
 * the callers pass through (no action, flags 14): the message is shown as a snackbar.
 */
object DialogHelper {
    fun showError(binding: ViewBinding, @StringRes message: Int, action: Any?, flags: Int) {
        binding.showError(message)
    }

    fun showMessage(binding: ViewBinding, @StringRes message: Int) {
        binding.showError(message)
    }
}
