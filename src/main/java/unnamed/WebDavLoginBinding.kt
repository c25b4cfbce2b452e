/*
 * Ties the views of the WebDAV sign-in form to typed fields. inflate builds the layout and hands
 * its root to bind, which casts the root to LinearLayout and looks up each child by id. Callers
 * then reach the toolbar, the server, user name and password inputs with their layouts, and the
 * login button through these fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rb.rocketbook.R

/** Binding of webdav_login.xml: WebDAVLoginActivity's server, user name and password form. */
class WebDavLoginBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val serverLayout: TextInputLayout,
    @JvmField val serverInput: TextInputEditText,
    @JvmField val usernameLayout: TextInputLayout,
    @JvmField val usernameInput: TextInputEditText,
    @JvmField val passwordLayout: TextInputLayout,
    @JvmField val passwordInput: TextInputEditText,
    @JvmField val loginButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebDavLoginBinding {
            // Inflating with attachToRoot false still applies the parent's layout params but
            // returns the layout's own root; with true the inflater would return the parent, and
            // bind's cast would see the wrong view.
            val root = inflater.inflate(R.layout.webdav_login, parent, false)
            // A null parent with attachToParent true throws here.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): WebDavLoginBinding = WebDavLoginBinding(
            root as LinearLayout,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.server_layout),
            root.findViewById(R.id.server_input),
            root.findViewById(R.id.username_layout),
            root.findViewById(R.id.username_input),
            root.findViewById(R.id.password_layout),
            root.findViewById(R.id.password_input),
            root.findViewById(R.id.login_button),
        )
    }
}
