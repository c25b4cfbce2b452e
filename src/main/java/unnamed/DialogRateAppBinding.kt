/*
 * Binds the app-rating sheet's views: inflate builds layout/dialog_rate_app.xml and hands the root
 * to bind, which looks up the subtitle and the four answer buttons by id and wraps them together
 * with the root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/dialog_rate_app.xml: the app-rating sheet's question and its four answers. */
class DialogRateAppBinding(
    private val rootView: LinearLayout,
    val subtitleTxt: TextView,
    val positiveBtn: Button,
    val negativeBtn: Button,
    val rateBtn: Button,
    val neutralBtn: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRateAppBinding {
            // Inflating with attachToParent false lets parent supply layout params without adding
            // the view; the view is added by hand only when asked, and a null parent then throws
            // NullPointerException.
            val root = inflater.inflate(R.layout.dialog_rate_app, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogRateAppBinding = DialogRateAppBinding(
            root as LinearLayout,
            root.findViewById(R.id.subtitle_txt),
            root.findViewById(R.id.positive_btn),
            root.findViewById(R.id.negative_btn),
            root.findViewById(R.id.rate_btn),
            root.findViewById(R.id.neutral_btn),
        )
    }
}
