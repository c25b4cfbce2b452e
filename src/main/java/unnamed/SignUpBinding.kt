/*
 * Gives the sign-up form typed access to its views, so callers use fields instead of id lookups.
 * inflate builds the layout and may attach it to the parent, then hands it to bind. bind looks up
 * each child by id and passes them to the constructor in declared order.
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
import com.google.android.material.textfield.TextInputLayout
import com.rb.rocketbook.R

/** View binding of layout/login_sign_up_fragment.xml, the sign-up form (SignUpFragment). */
class SignUpBinding(
    private val rootView: LinearLayout,
    val usernameLayout: TextInputLayout,
    val username: TextInputEditText,
    val emailLabel: FieldLabel,
    val emailLayout: TextInputLayout,
    val email: TextInputEditText,
    val passwordLabel: FieldLabel,
    val passwordLayout: TextInputLayout,
    val password: TextInputEditText,
    val eightCharsRule: TextView,
    val lowercaseRule: TextView,
    val uppercaseRule: TextView,
    val digitRule: TextView,
    val specialCharRule: TextView,
    val signUpButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignUpBinding {
            // The layout is inflated unattached so that inflate returns the layout's own root and
            // not the parent, which bind's LinearLayout cast needs. Attaching is done by hand on
            // the next line.
            val root = inflater.inflate(R.layout.login_sign_up_fragment, parent, false)
            // When attachToParent is true, parent must not be null, or the !! throws.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * root must be a LinearLayout, or the cast throws ClassCastException. Every id must exist
         * under root, because a missing view comes back null into a non-null constructor
         * parameter.
         */
        @JvmStatic
        fun bind(root: View): SignUpBinding = SignUpBinding(
            root as LinearLayout,
            root.findViewById(R.id.username_layout),
            root.findViewById(R.id.username),
            root.findViewById(R.id.email_label),
            root.findViewById(R.id.email_layout),
            root.findViewById(R.id.email),
            root.findViewById(R.id.password_label),
            root.findViewById(R.id.password_layout),
            root.findViewById(R.id.password),
            root.findViewById(R.id.eight_chars_rule),
            root.findViewById(R.id.lowercase_rule),
            root.findViewById(R.id.uppercase_rule),
            root.findViewById(R.id.digit_rule),
            root.findViewById(R.id.special_char_rule),
            root.findViewById(R.id.sign_up_button),
        )
    }
}
