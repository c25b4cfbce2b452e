/*
 * Binds the tag chip layout to its label and remove button, which bind finds by id in a given
 * view; inflate builds the chip and hands it to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** One tag chip (layout tag_chip): its name and its remove button. */
class TagBinding(private val rootView: View, @JvmField val label: TextView, @JvmField val removeButton: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): TagBinding = TagBinding(view, view.findViewById(R.id.label), view.findViewById(R.id.remove_button))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TagBinding {
            // Inflating with attach false returns the chip itself rather than the parent; with a
            // null parent, attachToParent adds nothing.
            val view = inflater.inflate(R.layout.tag_chip, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
