package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** PasscodeDialogBinding::inflate as a function of (inflater, parent, attach), for the passcode dialog's binding config. */
object PasscodeDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
        PasscodeDialogBinding.inflate(inflater, parent, attachToParent)
}
