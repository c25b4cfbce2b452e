package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * How a screen's view binding is made: inflater is the binding's inflate(inflater, parent,
 * attachToParent). The two ints are passed as the callers give them (0 and 17 throughout).
 */
class FactoryHolder(
    @JvmField val flags: Int,
    @JvmField val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding,
    @JvmField val mask: Int,
) {
    fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
        inflater(layoutInflater, parent, attachToParent)
}
