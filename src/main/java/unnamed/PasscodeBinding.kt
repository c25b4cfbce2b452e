/*
 * Gives typed access to the passcode screen's six views. inflate builds the layout detached,
 * optionally adds it to the parent, and then hands the root to bind. bind looks each view up by id
 * once, so callers never search the tree again.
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
import online.devliving.passcodeview.PasscodeView

/** View binding of layout/passcode_fragment.xml, the passcode create and confirm screens. */
class PasscodeBinding(
    private val rootView: LinearLayout,
    val subtitleView: TextView,
    val requirementsView: TextView,
    val passcodeView: PasscodeView,
    val errorView: TextView,
    val doneButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PasscodeBinding {
            // Inflating detached makes the call return the layout's own root rather than the
            // parent, which is what bind needs.
            val root = inflater.inflate(R.layout.passcode_fragment, parent, false)
            // Attaching with a null parent throws NullPointerException here.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PasscodeBinding = PasscodeBinding(
            root as LinearLayout,
            root.findViewById(R.id.subtitle_view),
            root.findViewById(R.id.requirements_view),
            root.findViewById(R.id.passcode_view),
            root.findViewById(R.id.error_view),
            root.findViewById(R.id.done_button),
        )
    }
}
