/*
 * Binds the scan error layout to typed views: ScanErrorBindingInflater inflates the LinearLayout
 * root, adds it to the parent only on request, and looks up the title, eight destination labels,
 * share, retry and send-later TextViews by id. Two helpers then style those labels, one setting a
 * click listener together with clickability and one applying a colour resource.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/scan_error.xml (ScanErrorDialogFragment): one error label per destination icon, retry and send later. */
class ScanErrorBinding(
    private val rootView: LinearLayout,
    val title: TextView,
    val rocket: TextView,
    val diamond: TextView,
    val apple: TextView,
    val bell: TextView,
    val clover: TextView,
    val star: TextView,
    val horseshoe: TextView,
    val share: TextView,
    val retryButton: TextView,
    val sendLaterButton: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

object ScanErrorBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.scan_error, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        // A missing id gives a null that fails the constructor's non-null parameter check with an
        // exception.
        return ScanErrorBinding(root, root.findViewById(R.id.scan_error_title), root.findViewById(R.id.scan_error_rocket),
            root.findViewById(R.id.scan_error_diamond), root.findViewById(R.id.scan_error_apple), root.findViewById(R.id.scan_error_bell),
            root.findViewById(R.id.scan_error_clover), root.findViewById(R.id.scan_error_star), root.findViewById(R.id.scan_error_horseshoe),
            root.findViewById(R.id.scan_error_share), root.findViewById(R.id.scan_error_retry), root.findViewById(R.id.scan_error_send_later))
    }
}

/** Sets the label's click listener; without one the label is not clickable. */
fun View.clear(listener: View.OnClickListener?) {
    setOnClickListener(listener)
    // Needed because setOnClickListener(null) does not reset clickability on its own.
    isClickable = listener != null
}

/**
 * The colour resource id is resolved through the view's context before use.
 */
fun TextView.applyTextColor(@ColorRes color: Int) = setTextColor(context.getColor(color))
