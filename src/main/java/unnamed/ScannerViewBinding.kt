package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/scanner_view.xml, the scan HUD's indicator: a message in a round
 * background ([bindings] is that text view, which is the layout's root).
 */
class ScannerViewBinding(@JvmField val bindings: AppCompatTextView) : ViewBinding {
    override fun getRoot(): View = bindings

    companion object {
        @JvmStatic
        fun bind(root: View): ScannerViewBinding = ScannerViewBinding(root as AppCompatTextView)
    }
}
