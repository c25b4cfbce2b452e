/*
 * Wraps the inflated password-reset form and exposes its hint text, e-mail input, and reset and
 * back buttons. inflate creates the view unattached and passes it to bind for the id lookups.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.rb.rocketbook.R

/** View binding of layout/login_reset_password_fragment.xml, the password-reset form (ResetPasswordFragment). */
class LoginResetPasswordBinding(
    private val rootView: LinearLayout,
    val hintView: TextView,
    val emailInput: TextInputEditText,
    val resetButton: Button,
    val backButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginResetPasswordBinding {
            val root = inflater.inflate(R.layout.login_reset_password_fragment, parent, false)
            // Added only when asked, after inflating with parent just for its layout params. A
            // null parent with attachToParent true fails the non-null assertion.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): LoginResetPasswordBinding = LoginResetPasswordBinding(
            root as LinearLayout,
            root.findViewById(R.id.hint_email),
            root.findViewById(R.id.input_email),
            root.findViewById(R.id.reset_password_button),
            root.findViewById(R.id.back_button),
        )
    }
}
