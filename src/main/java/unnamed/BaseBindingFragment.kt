package unnamed

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * Subclasses supply config and the binding type VB passed to bindView.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseDialogFragment() {
    abstract val config: FactoryHolder

    // Does nothing by default; subclasses bind their views here.
    open fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: VB, savedInstanceState: Bundle?) {
    }
}
