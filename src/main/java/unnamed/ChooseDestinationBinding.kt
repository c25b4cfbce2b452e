/*
 * Holds the views of the destination chooser layout so its fragment can reach each one without
 * repeated lookups. The only way in is inflate, which builds the view tree and then finds the
 * toolbar, header, scroller and one view for each output by its id. The bound views are plain View
 * fields, so callers see nothing more specific than View.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.CustomScrollView
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView

/** View binding of layout/fragment_destinations_choose.xml (ChooseDestinationFragment): one button per output. */
class ChooseDestinationBinding(
    private val rootView: ConstraintLayout,
    val toolbar: ToolbarView,
    val header: ToolbarHeader,
    val scroller: CustomScrollView,
    val googleDrive: View,
    val evernote: View,
    val dropbox: View,
    val oneNote: View,
    val oneDrive: View,
    val trello: View,
    val slack: View,
    val box: View,
    val gallery: View,
    val email: View,
    val asana: View,
    val todoist: View,
    val nextcloud: View,
) : ViewBinding {
    /**
     * The return type narrows ViewBinding's View to ConstraintLayout, so callers get the layout's
     * real root type without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChooseDestinationBinding {
            // The inflater never attaches the view itself, but the parent is still passed so that
            // its layout params are used for the root.
            val root = inflater.inflate(R.layout.fragment_destinations_choose, parent, false)
            // When attachToParent is true, parent must not be null, because the !! throws
            // otherwise.
            if (attachToParent) parent!!.addView(root)
            // The root must be a ConstraintLayout or the cast throws ClassCastException. Every id
            // must exist in the layout, since a null lookup passed to a non-null parameter throws.
            return ChooseDestinationBinding(
                root as ConstraintLayout,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.toolbar_header),
                root.findViewById(R.id.scroller),
                root.findViewById(R.id.google_drive),
                root.findViewById(R.id.evernote),
                root.findViewById(R.id.dropbox),
                root.findViewById(R.id.one_note),
                root.findViewById(R.id.one_drive),
                root.findViewById(R.id.trello),
                root.findViewById(R.id.slack),
                root.findViewById(R.id.box),
                root.findViewById(R.id.gallery),
                root.findViewById(R.id.email),
                root.findViewById(R.id.asana),
                root.findViewById(R.id.todoist),
                root.findViewById(R.id.nextcloud),
            )
        }
    }
}
