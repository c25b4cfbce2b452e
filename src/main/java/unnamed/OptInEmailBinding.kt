/*
 * Inflates the opt-in e-mail layout and finds its check boxes, terms text and submit button by id,
 * keeping them with the root LinearLayout. inflate never attaches during inflation; it adds the
 * root to the parent afterwards only when asked, then hands it to bind, which does the lookups.
 * bind also wraps a root inflated elsewhere.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/opt_in_email_fragment.xml, the e-mail opt-in step after sign-up (OptInEmailFragment). */
class OptInEmailBinding(
    private val rootView: LinearLayout,
    val termsCheckBox: CheckBox,
    val termsTextView: TextView,
    val emailMarketingCheckBox: CheckBox,
    val ageCheckBox: CheckBox,
    val submitButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OptInEmailBinding {
            val root = inflater.inflate(R.layout.opt_in_email_fragment, parent, false)
            // parent!! throws when attachToParent is true but parent is null; a null parent with
            // false is fine.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, else the cast throws.
         */
        @JvmStatic
        fun bind(root: View): OptInEmailBinding = OptInEmailBinding(
            root as LinearLayout,
            root.findViewById(R.id.terms_check_box),
            root.findViewById(R.id.terms_text_view),
            root.findViewById(R.id.email_marketing_check_box),
            root.findViewById(R.id.age_check_box),
            root.findViewById(R.id.submit_button),
        )
    }
}
