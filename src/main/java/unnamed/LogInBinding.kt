/*
 * Wraps the inflated log-in form and hands out its two input layouts, their edit texts, and its
 * log-in and register buttons. inflate builds the view and passes it to bind, which looks each
 * child up by id under the root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rb.rocketbook.R

/** View binding of layout/login_fragment.xml, the e-mail and password log-in form (LogInFragment). */
class LogInBinding(
    private val rootView: LinearLayout,
    val emailInputLayout: TextInputLayout,
    val emailInputEditText: TextInputEditText,
    val passwordInputLayout: TextInputLayout,
    val passwordInputEditText: TextInputEditText,
    val loginButton: Button,
    val registerButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LogInBinding {
            val root = inflater.inflate(R.layout.login_fragment, parent, false)
            // The view was inflated unattached, so it is added here at most once. With
            // attachToParent true, a null parent fails the non-null assertion.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root must be the LinearLayout the layout inflates, or the cast throws before any
         * child is looked up.
         */
        @JvmStatic
        fun bind(root: View): LogInBinding = LogInBinding(
            root as LinearLayout,
            root.findViewById(R.id.email_input_layout),
            root.findViewById(R.id.email_input_edit_text),
            root.findViewById(R.id.password_input_layout),
            root.findViewById(R.id.password_input_edit_text),
            root.findViewById(R.id.login_button),
            root.findViewById(R.id.register_button),
        )
    }
}
