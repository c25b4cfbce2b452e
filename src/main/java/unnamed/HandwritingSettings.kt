/*
 * Holds the pieces of the handwriting recognition settings screen. HandwritingFeature bundles, for
 * each feature, three string resource ids and passes through a Parcel by its constant name.
 * LegalNoticeSpan makes the legal notice's link clickable. HandwritingRecognitionBinding inflates
 * the screen and binds each of the five feature rows through
 * DestinationSettingViewBinding.bindTextToggle.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.home.settings.HandwritingRecognitionFragment

/**
 * The handwriting recognition features of the OCR settings: [title] and [description] show in the
 * feature's row, [key] names its on/off preference (read back by the upload, history search, lists
 * and tags). Parcelable, as it travels in the legal dialog's result arguments.
 */
enum class HandwritingFeature(@StringRes val title: Int, @StringRes val description: Int, @StringRes val key: Int) : Parcelable {
    /**
     * key holds a string resource id, not the preference name itself.
     */
    PAGE_TITLE(R.string.ocr_settings_page_title, R.string.ocr_settings_page_title_description, R.string.use_ocr_page_title),
    TITLE_BUNDLE(R.string.ocr_settings_title_bundle, R.string.ocr_settings_title_bundle_description, R.string.use_ocr_title_bundle),
    SEARCH(R.string.ocr_settings_search, R.string.ocr_settings_search_description, R.string.use_ocr_search),
    LISTS(R.string.ocr_settings_lists, R.string.ocr_settings_lists_description, R.string.use_ocr_lists),
    TAGS(R.string.ocr_settings_tags, R.string.ocr_settings_tags_description, R.string.use_ocr_tags);

    override fun describeContents(): Int = 0

    /**
     * Writes only the constant's name. createFromParcel reads it back with valueOf, so a name
     * unknown to this enum makes valueOf throw IllegalArgumentException.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HandwritingFeature> {
            // readString()!! throws NullPointerException on a null string; writeToParcel writes
            // name, which is never null.
            override fun createFromParcel(source: Parcel): HandwritingFeature = valueOf(source.readString()!!)
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<HandwritingFeature?> = arrayOfNulls(size)
        }
    }
}

/** The link in the OCR settings' legal notice: opens the privacy policy. */
class LegalNoticeSpan(private val fragment: HandwritingRecognitionFragment) : ClickableSpan() {
    /**
     * The span holds the fragment, so that fragment stays reachable for as long as the text
     * carrying the span does. A click passes the fragment and the fixed policy address to
     * SettingsSupport.openCustomTab.
     */
    override fun onClick(widget: View) = SettingsSupport.openCustomTab(fragment, "https://vendor.example/app-pp")
}

/** Binding of handwriting_recognition.xml: five feature rows (settings_text_toggle.xml) and the legal notice. */
class HandwritingRecognitionBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val header: ToolbarHeader,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val contentLayout: LinearLayout,
    @JvmField val ocrPageTitle: DestinationSettingViewBinding,
    @JvmField val ocrTitleBundle: DestinationSettingViewBinding,
    @JvmField val ocrSearch: DestinationSettingViewBinding,
    @JvmField val ocrSmartLists: DestinationSettingViewBinding,
    @JvmField val ocrSmartTags: DestinationSettingViewBinding,
    @JvmField val txtLegal: AppCompatTextView,
    @JvmField val spaceBottom: Space,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): HandwritingRecognitionBinding {
            val root = inflater.inflate(R.layout.handwriting_recognition, parent, false)
            // Unlike the other inflates in these bindings, a null parent with attach true is
            // skipped quietly instead of throwing.
            if (attach) parent?.addView(root)
            // Local helper so each feature row is bound by the same bindTextToggle call on the
            // view found under its id.
            fun row(id: Int) = DestinationSettingViewBinding.bindTextToggle(root.findViewById(id))
            // The root must be a LinearLayout. Arguments are positional, so their order must match
            // the constructor's parameters.
            return HandwritingRecognitionBinding(
                root as LinearLayout, root.findViewById(R.id.toolbar), root.findViewById(R.id.header),
                root.findViewById(R.id.scroll_view), root.findViewById(R.id.content_layout),
                row(R.id.ocr_page_title), row(R.id.ocr_title_bundle), row(R.id.ocr_search),
                row(R.id.ocr_smart_lists), row(R.id.ocr_smart_tags),
                root.findViewById(R.id.txt_legal), root.findViewById(R.id.space_bottom),
            )
        }
    }
}
