/*
 * Hand-built view bindings for layout/fragment_preview.xml, nested as PreviewBinding,
 * PreviewContentBinding, PreviewDetailsBinding and PreviewDestinationsBinding. Each bind casts its
 * root to the expected layout class and fetches every child through required, which throws a
 * NullPointerException naming the missing id's resource. Nested bindings are bound from the child
 * view that holds them. Only PreviewBinding inflates, so a fragment gets the whole tree from one
 * inflate or bind call.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView

// View bindings of layout/fragment_preview.xml (PreviewFragment); nested blocks are bindings of
// their own, as the fragment reads them.

private fun <T : View> View.required(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * Top level of the preview screen: the content block plus the action bar, its buttons and the
 * bottom panel.
 */
class PreviewBinding(
    private val rootView: FrameLayout,
    val container: LinearLayout,
    val content: PreviewContentBinding,
    val actionBar: LinearLayout,
    val secondaryButton: Button,
    val multiActionGroup: LinearLayout,
    val actionButton: Button,
    val optionsButton: Button,
    val addTagButton: ImageView,
    val deleteButton: ImageView,
    val deletePageButton: ImageView,
    val reTranscribeButton: ImageView,
    val transcribeButton: ImageView,
    val presetsButton: ImageView,
    val syncButton: FrameLayout,
    val syncIcon: ImageView,
    val bottomPanel: LinearLayout,
    val previewCreateDestination: ImageView,
) : ViewBinding {
    // Narrowed to FrameLayout, matching the cast in bind, so callers skip a cast.
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreviewBinding {
            // The root is inflated unattached so bind can run on it; inflating it attached would
            // return the parent instead.
            val root = inflater.inflate(R.layout.fragment_preview, parent, false)
            // The root is attached by hand afterwards; parent must be non-null here or the !!
            // throws.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Arguments go in constructor order. A single missing id fails the whole bind with its
         * resource name in the message, and the root must be a FrameLayout or the cast throws.
         */
        @JvmStatic
        fun bind(view: View): PreviewBinding = PreviewBinding(view as FrameLayout, view.required(R.id.preview_container), PreviewContentBinding.bind(view.required(R.id.preview_content)), view.required(R.id.preview_action_bar), view.required(R.id.preview_secondary_button), view.required(R.id.preview_multi_action_group), view.required(R.id.preview_action_button), view.required(R.id.preview_options_button), view.required(R.id.preview_add_tag_button), view.required(R.id.preview_delete_button), view.required(R.id.preview_delete_page_button), view.required(R.id.preview_re_transcribe_button), view.required(R.id.preview_transcribe_button), view.required(R.id.preview_presets_button), view.required(R.id.preview_sync_button), view.required(R.id.preview_sync_icon), view.required(R.id.preview_bottom_panel), view.required(R.id.preview_create_destination))
    }
}

/**
 * The page pager, its close and per-page buttons, the page indicator and image, and the details
 * block.
 */
class PreviewContentBinding(
    private val rootView: LinearLayout,
    val pager: ViewPager2,
    val closeButton: ImageView,
    val pageContainer: FrameLayout,
    val fileTypeButton: ImageView,
    val transcriptionButton: ImageView,
    val pageIndicator: LinearLayout,
    val details: PreviewDetailsBinding,
    val pageImage: androidx.appcompat.widget.AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The details block is bound from preview_details, so its lookups search only below that
         * view.
         */
        @JvmStatic
        fun bind(view: View): PreviewContentBinding = PreviewContentBinding(view as LinearLayout, view.required(R.id.preview_pager), view.required(R.id.preview_close_button), view.required(R.id.preview_page_container), view.required(R.id.preview_file_type_button), view.required(R.id.preview_transcription_button), view.required(R.id.preview_page_indicator), PreviewDetailsBinding.bind(view.required(R.id.preview_details)), view.required(R.id.preview_page_image))
    }
}

/**
 * The toolbar, quick-check header and message, the filename row with its input and clear button,
 * the tag rows and the destinations block.
 */
class PreviewDetailsBinding(
    private val rootView: LinearLayout,
    val toolbar: ToolbarView,
    val quickHeader: TextView,
    val quickCheckMessage: TextView,
    val header: LinearLayout,
    val panel: LinearLayout,
    val pagesButton: ImageView,
    val optionsIcon: ImageView,
    val moreButton: ImageView,
    val filenameRow: LinearLayout,
    val filenameInput: com.rb.rocketbook.Core.CustomEditText,
    val clearFilenameButton: ImageView,
    val tags: LinearLayout,
    val addTagRow: LinearLayout,
    val destinations: PreviewDestinationsBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout here; the destinations block is bound from
         * preview_destinations the same way.
         */
        @JvmStatic
        fun bind(view: View): PreviewDetailsBinding = PreviewDetailsBinding(view as LinearLayout, view.required(R.id.preview_toolbar), view.required(R.id.preview_quick_header), view.required(R.id.preview_quick_check_message), view.required(R.id.preview_header), view.required(R.id.preview_panel), view.required(R.id.preview_pages_button), view.required(R.id.preview_options_icon), view.required(R.id.preview_more_button), view.required(R.id.preview_filename_row), view.required(R.id.preview_filename_input), view.required(R.id.preview_clear_filename_button), view.required(R.id.preview_tags), view.required(R.id.preview_add_tag_row), PreviewDestinationsBinding.bind(view.required(R.id.preview_destinations)))
    }
}

/**
 * One image per preset icon, seven in all, plus the summary text and the file type container with
 * its icon and label.
 */
class PreviewDestinationsBinding(
    private val rootView: LinearLayout,
    val rocket: ImageView,
    val diamond: ImageView,
    val apple: ImageView,
    val bell: ImageView,
    val clover: ImageView,
    val star: ImageView,
    val horseshoe: ImageView,
    val summary: TextView,
    val fileTypeContainer: LinearLayout,
    val fileTypeIcon: ImageView,
    val fileTypeLabel: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The icon ids carry the preview_icon_ prefix while the fields drop it; the arguments must
         * still match the constructor's order.
         */
        @JvmStatic
        fun bind(view: View): PreviewDestinationsBinding = PreviewDestinationsBinding(view as LinearLayout, view.required(R.id.preview_icon_rocket), view.required(R.id.preview_icon_diamond), view.required(R.id.preview_icon_apple), view.required(R.id.preview_icon_bell), view.required(R.id.preview_icon_clover), view.required(R.id.preview_icon_star), view.required(R.id.preview_icon_horseshoe), view.required(R.id.preview_destinations_summary), view.required(R.id.preview_file_type_container), view.required(R.id.preview_file_type_icon), view.required(R.id.preview_file_type_label))
    }
}

