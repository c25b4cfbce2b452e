/*
 * Hand-built view bindings for the preset picker sheet. PresetPickerBinding inflates
 * layout/preset_picker.xml, and each level binds its child block by id through the next binding's
 * bind, down to one PresetItemBinding per preset row. Each bind casts its root to LinearLayout and
 * looks its children up by id, so the layout must keep those ids and that root type. Only the top
 * level inflates; the nested levels bind views that already exist.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.CustomScrollView

/** View binding of PresetPickerFragment's sheet (layout/preset_picker.xml): close, then its content. */
class PresetPickerBinding(
    private val rootView: LinearLayout,
    val close: ImageView,
    val content: PresetPickerContentBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching so the root can be wrapped first; with attachToParent true,
         * parent must be non-null or the !! throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PresetPickerBinding {
            val root = inflater.inflate(R.layout.preset_picker, parent, false)
            // The view is added by hand because inflating it attached would return the parent
            // rather than the new root.
            if (attachToParent) parent!!.addView(root)
            // The content block is bound from its own child view, so its lookups search only
            // inside preset_picker_content.
            return PresetPickerBinding(
                root as LinearLayout,
                root.findViewById(R.id.preset_picker_close),
                PresetPickerContentBinding.bind(root.findViewById(R.id.preset_picker_content)),
            )
        }
    }
}

/** The picker's title, scrolling preset list and buttons. */
class PresetPickerContentBinding(
    private val rootView: LinearLayout,
    val titleText: AppCompatTextView,
    val scrollView: CustomScrollView,
    val list: PresetListBinding,
    val actionButton: AppCompatButton,
    val cancelButton: AppCompatButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Binds an existing view whose root must be a LinearLayout; the preset list is bound the
         * same way from its child.
         */
        @JvmStatic
        fun bind(root: View): PresetPickerContentBinding = PresetPickerContentBinding(
            root as LinearLayout,
            root.findViewById(R.id.preset_picker_title),
            root.findViewById(R.id.preset_picker_scroll),
            PresetListBinding.bind(root.findViewById(R.id.preset_picker_list)),
            root.findViewById(R.id.preset_picker_action),
            root.findViewById(R.id.preset_picker_cancel),
        )
    }
}

/** The preset rows: the phone, the seven preset icons and (in its group) share. */
class PresetListBinding(
    private val rootView: LinearLayout,
    val phone: PresetItemBinding,
    val rocket: PresetItemBinding,
    val diamond: PresetItemBinding,
    val apple: PresetItemBinding,
    val bell: PresetItemBinding,
    val clover: PresetItemBinding,
    val star: PresetItemBinding,
    val horseshoe: PresetItemBinding,
    val shareGroup: LinearLayout,
    val share: PresetItemBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): PresetListBinding {
            // A local helper turns each row id into a PresetItemBinding, so every row binds alike.
            fun item(id: Int) = PresetItemBinding.bind(root.findViewById(id))
            // The arguments must follow the constructor's order: phone, the seven icons, the share
            // group as a plain LinearLayout, then share.
            return PresetListBinding(
                root as LinearLayout,
                item(R.id.preset_phone),
                item(R.id.preset_rocket),
                item(R.id.preset_diamond),
                item(R.id.preset_apple),
                item(R.id.preset_bell),
                item(R.id.preset_clover),
                item(R.id.preset_star),
                item(R.id.preset_horseshoe),
                root.findViewById(R.id.preset_share_group),
                item(R.id.preset_share),
            )
        }
    }
}

/** One preset row (layout/preset_item.xml). */
class PresetItemBinding(
    private val rootView: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val hostName: TextView,
    val value: TextView,
    val fileType: TextView,
    val description: TextView,
    val bundle: ImageView,
) : ViewBinding {

    /**
     * Returns LinearLayout rather than View, so callers can use the row root without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): PresetItemBinding = PresetItemBinding(
            root as LinearLayout,
            root.findViewById(R.id.preset_item_icon),
            root.findViewById(R.id.preset_item_title),
            root.findViewById(R.id.preset_item_host_name),
            root.findViewById(R.id.preset_item_value),
            root.findViewById(R.id.preset_item_file_type),
            root.findViewById(R.id.preset_item_description),
            root.findViewById(R.id.preset_item_bundle),
        )
    }
}
