/*
 * Builds the destination configuration screen's view tree and looks up its children. inflate
 * always inflates the layout unattached, adds it to the parent only on request, and then calls
 * bind. bind finds each child by id and builds nested bindings for the folder card, the two option
 * rows and the footer. The destination and configuration rows share DestinationOptionBinding and
 * differ only by the id passed in. ConfigurationInflater wraps inflate as a plain function, so its
 * one shared INSTANCE can be passed wherever a binding factory is expected.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView

/**
 * View binding of layout/fragment_destinations_configuration.xml (ConfigurationFragment): the icon's
 * folder card, the destination and folder rows, the account row, the reset button and the footer.
 */
class ConfigurationBinding(
    private val rootView: ConstraintLayout,
    val toolbar: ToolbarView,
    val contentContainer: LinearLayout,
    val folderItem: FolderItemBinding,
    val destinationOption: DestinationOptionBinding,
    val configurationOption: DestinationOptionBinding,
    val accountContainer: LinearLayout,
    val userText: TextView,
    val actionButton: View,
    val actions: ConfigurationActionsBinding,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConfigurationBinding {
            // Inflating with attach false makes the call return the layout's own root rather than
            // the parent, so bind can cast it; any attaching is done by hand on the next line.
            val root = inflater.inflate(R.layout.fragment_destinations_configuration, parent, false)
            // When attachToParent is true, parent must be non-null, or the !! throws a
            // NullPointerException before anything is bound.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The root must be a ConstraintLayout or the cast throws ClassCastException; an id missing
         * from the layout gives a null that fails the constructor's non-null parameter check.
         */
        @JvmStatic
        fun bind(root: View) = ConfigurationBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.content_container),
            FolderItemBinding.bind(root.findViewById(R.id.folder_item)),
            DestinationOptionBinding.bind(root.findViewById(R.id.destination_option)),
            DestinationOptionBinding.bind(root.findViewById(R.id.configuration_option)),
            root.findViewById(R.id.account_container),
            root.findViewById(R.id.user_text),
            root.findViewById(R.id.action_button),
            ConfigurationActionsBinding.bind(root.findViewById(R.id.actions)),
        )
    }
}

/** View binding of layout/destinations_option_item.xml: a row with its label and value. */
class DestinationOptionBinding(
    private val rootView: View,
    val btnSaveTo: ConstraintLayout,
    val tvOption: AppCompatTextView,
    val tvOptionValue: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The row keeps its root as a plain View, so any layout type works, but all three ids must
         * be inside it.
         */
        @JvmStatic
        fun bind(root: View) = DestinationOptionBinding(
            root, root.findViewById(R.id.btn_save_to), root.findViewById(R.id.tv_option), root.findViewById(R.id.tv_option_value)
        )
    }
}

/** View binding of layout/destinations_configuration_actions.xml: the footer with the reconnect button. */
class ConfigurationActionsBinding(
    val container: LinearLayout,
    val reconnectButton: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = container

    companion object {
        /**
         * The footer's root must itself be the LinearLayout container, or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = ConfigurationActionsBinding(root as LinearLayout, root.findViewById(R.id.reconnect_button))
    }
}

/** Inflates ConfigurationBinding (the screen's BindingFactory). */
class ConfigurationInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
        ConfigurationBinding.inflate(inflater, parent, attachToParent)

    companion object {
        // A single shared instance; it holds no state, so reusing it across screens is harmless.
        @JvmField
        val INSTANCE = ConfigurationInflater()
    }
}
