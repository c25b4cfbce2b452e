/*
 * Builds typed holders for the format_option layout. inflate inflates the layout, adds it to the
 * parent if asked, then finds the inner content block and passes it to
 * FormatOptionContentBinding.bind, which looks up the message, the three images and the three
 * check labels. If a required id is missing, the code throws NullPointerException with the
 * resource name, so a layout edit that drops an id fails when the layout is inflated rather than
 * at first use.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rb.rocketbook.R

/** View binding of layout/format_option.xml (FormatOptionsSheet); [content] is its inner block. */
class FormatOptionBinding(private val rootView: LinearLayout, val content: FormatOptionContentBinding) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormatOptionBinding {
            // Inflating with attach false and adding by hand keeps the returned view the layout's
            // own root; with true, LayoutInflater would return the parent, and the cast to
            // LinearLayout below would not hold.
            val root = inflater.inflate(R.layout.format_option, parent, false)
            // parent must be non-null whenever attachToParent is true, or !! throws
            // NullPointerException.
            if (attachToParent) parent!!.addView(root)
            val content = ViewBindings.findChildViewById<LinearLayout>(root, R.id.content)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.content))
            // The layout's root view must be a LinearLayout, or this cast throws
            // ClassCastException.
            return FormatOptionBinding(root as LinearLayout, FormatOptionContentBinding.bind(content))
        }
    }
}

/** The message and the three file type options of format_option.xml. */
class FormatOptionContentBinding(
    private val rootView: LinearLayout,
    val message: TextView,
    val pdfImage: ImageView,
    val jpgImage: ImageView,
    val gifImage: ImageView,
    val pdfCheck: TextView,
    val jpgCheck: TextView,
    val gifCheck: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FormatOptionContentBinding {
            // Local helper: T is inferred from each constructor parameter's type, so the lookups
            // below need no explicit type arguments.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The bound view itself becomes the root, so it must be a LinearLayout; arguments are
            // positional and must follow the constructor's parameter order.
            return FormatOptionContentBinding(
                view as LinearLayout, find(R.id.message), find(R.id.pdf_image), find(R.id.jpg_image), find(R.id.gif_image),
                find(R.id.pdf_check), find(R.id.jpg_check), find(R.id.gif_check),
            )
        }
    }
}
