/*
 * Inflates the smart_list row and wraps its LinearLayout root and its title text.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** The smart_list row: one smart list a detected list can be saved into. */
class SmartListBinding(private val rootView: LinearLayout, @JvmField val row: LinearLayout, @JvmField val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attach goes straight to inflate. When it is true, inflate returns parent, so bind casts
         * and searches the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SmartListBinding =
            bind(inflater.inflate(R.layout.smart_list, parent, attach))

        /**
         * row and rootView are the same view.
         */
        @JvmStatic
        fun bind(view: View): SmartListBinding =
            SmartListBinding(view as LinearLayout, view, view.findViewById(R.id.title))
    }
}
