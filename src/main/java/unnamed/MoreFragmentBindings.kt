/*
 * The More tab's view binding, whose root must be a ScrollView. inflate only inflates and
 * optionally attaches, then hands the root to bind, which does all the id lookups.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/more_fragment.xml: the rows of the More tab. */
class MoreFragmentBindings(
    private val rootView: ScrollView,
    val managedDrop: TextView,
    val profile: TextView,
    val howToUseRocketBook: TextView,
    val managedDropSendersOption: TextView,
    val ocrListsOption: TextView,
    val additionalOption: TextView,
    val goEnterprise: TextView,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MoreFragmentBindings {
            val root = inflater.inflate(R.layout.more_fragment, parent, false)
            if (attachToParent) parent!!.addView(root)
            // bind casts the root to ScrollView, so a layout with a different root type throws
            // ClassCastException here.
            return bind(root)
        }

        /**
         * bind takes a view that is already inflated and neither inflates nor attaches anything,
         * so it can wrap a root created elsewhere.
         */
        @JvmStatic
        fun bind(root: View): MoreFragmentBindings = MoreFragmentBindings(
            root as ScrollView,
            root.findViewById(R.id.managed_drop),
            root.findViewById(R.id.profile),
            root.findViewById(R.id.how_to_use_rocket_book),
            root.findViewById(R.id.managed_drop_senders_option),
            root.findViewById(R.id.ocr_lists_option),
            root.findViewById(R.id.additional_option),
            root.findViewById(R.id.go_enterprise),
        )
    }
}
