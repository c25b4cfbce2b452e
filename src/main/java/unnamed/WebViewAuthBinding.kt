/*
 * Ties the toolbar and web view of activity_web_view_auth to typed fields; inflate builds the
 * layout and passes its root to bind, which looks up the children by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** Binding of activity_web_view_auth.xml: WebViewAuthActivity's toolbar over the sign-in page. */
class WebViewAuthBinding(
    private val rootView: LinearLayout,
    val rootLayout: LinearLayout,
    val toolbar: Toolbar,
    val webView: WebView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewAuthBinding {
            // Inflated unattached so the returned view is the layout root itself.
            val root = inflater.inflate(R.layout.activity_web_view_auth, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * root fills both rootView and rootLayout, so they are the same LinearLayout.
         */
        @JvmStatic
        fun bind(root: View): WebViewAuthBinding = WebViewAuthBinding(
            root as LinearLayout,
            root,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.webView),
        )
    }
}
