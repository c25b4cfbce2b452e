/*
 * Gives typed access to the post-confirmation sheet's views: the header, body, two buttons, five
 * bubble views and the character image. inflate builds the layout detached and passes its root to
 * bind, which looks up each view by id once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of PostConfirmationDialogFragment's sheet (layout/post_confirmation.xml). */
class PostConfirmationBinding(
    private val rootView: LinearLayout,
    val header: TextView,
    val body: TextView,
    val confirm: Button,
    val cancel: Button,
    val bubble1: View,
    val bubble2: View,
    val bubble3: View,
    val bubble4: View,
    val bubble5: View,
    val character: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostConfirmationBinding {
            // Inflating detached returns the sheet's own root rather than the parent, and bind
            // expects that root to be the LinearLayout.
            val root = inflater.inflate(R.layout.post_confirmation, parent, false)
            // Attaching with a null parent throws NullPointerException.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws ClassCastException before any child
         * is looked up.
         */
        @JvmStatic
        fun bind(root: View): PostConfirmationBinding = PostConfirmationBinding(
            root as LinearLayout,
            root.findViewById(R.id.post_header),
            root.findViewById(R.id.post_body),
            root.findViewById(R.id.post_confirm),
            root.findViewById(R.id.post_cancel),
            root.findViewById(R.id.post_bubble_1),
            root.findViewById(R.id.post_bubble_2),
            root.findViewById(R.id.post_bubble_3),
            root.findViewById(R.id.post_bubble_4),
            root.findViewById(R.id.post_bubble_5),
            root.findViewById(R.id.post_character),
        )
    }
}
