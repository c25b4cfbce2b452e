@file:JvmName("Snackbars")

package unnamed

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar

/** Shows the message as a snackbar over the binding's root view. */
fun ViewBinding.showError(@StringRes message: Int) {
    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
}
