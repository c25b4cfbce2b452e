/*
 * Gives typed access to the views of the drive folder-name layout. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and then hands the root to bind.
 * bind looks up each child by id and wraps the header view in its own FolderItemBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView

/**
 * View binding of layout/destinations_configure_drive.xml: a destination's folder-name screen (the
 * gallery's): the destination card, the folder name and the button that saves it.
 */
class DestinationsConfigureDriveBinding(
    private val rootView: LinearLayout,
    val destinationsConfigureDriveFooterConfig: ToolbarView,
    val destinationsConfigureDriveHeader: FolderItemBinding,
    val destinationsConfigureDriveFolderNameEditText: AppCompatEditText,
    val destinationsConfigureDriveNextButton: AppCompatButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DestinationsConfigureDriveBinding {
            // Inflating with attachToParent false makes the call return the LinearLayout itself
            // rather than the parent, so bind gets the root it casts.
            val root = inflater.inflate(R.layout.destinations_configure_drive, parent, false)
            // Attaching needs a parent: a null parent with attachToParent true throws here.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The layout must hold every id, because each constructor parameter is non-null and a
         * failed lookup cannot be passed in.
         */
        @JvmStatic
        fun bind(root: View): DestinationsConfigureDriveBinding = DestinationsConfigureDriveBinding(
            root as LinearLayout,
            root.findViewById(R.id.destinations_configure_drive_footer_config),
            FolderItemBinding.bind(root.findViewById(R.id.destinations_configure_drive_header)),
            root.findViewById(R.id.destinations_configure_drive_folder_name_edit_text),
            root.findViewById(R.id.destinations_configure_drive_next_button),
        )
    }
}
