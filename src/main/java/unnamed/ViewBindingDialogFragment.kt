package unnamed

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * Base of the centred binding dialogs (BaseBindingDialogFragment): subclasses supply config, the
 * binding's factory, and bind the views of the BindingDialog it made.
 */
abstract class ViewBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {
    abstract val config: FactoryHolder

    // Does nothing by default; subclasses bind their views here.
    open fun bindView(dialog: BindingDialog, binding: VB, savedInstanceState: Bundle?) {
    }
}
