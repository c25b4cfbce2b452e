/*
 * Binds the seven rows of the preview options sheet. inflate creates the layout, adds it to the
 * parent if asked, and looks each row up by id. Two names differ from their ids: middleOption is
 * the tag row and lowerOption is the feedback row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rb.rocketbook.R

/** View binding of layout/preview_options.xml (PreviewOptionsFragment's rows). */
class PreviewOptionsBinding(
    private val rootView: LinearLayout,
    val shareOption: TextView,
    val orderOption: TextView,
    val middleOption: TextView,
    val historyOption: TextView,
    val lowerOption: TextView,
    val deleteOption: TextView,
    val transcriptionSettingsOption: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreviewOptionsBinding {
            val view = inflater.inflate(R.layout.preview_options, parent, false)
            if (attachToParent) parent!!.addView(view)
            // A missing id throws a NullPointerException naming the resource, so a broken layout
            // fails during inflate rather than later.
            fun find(id: Int): TextView = ViewBindings.findChildViewById<TextView>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return PreviewOptionsBinding(view as LinearLayout, find(R.id.preview_option_share), find(R.id.preview_option_order), find(R.id.preview_option_tag), find(R.id.preview_option_history), find(R.id.preview_option_feedback), find(R.id.preview_option_delete), find(R.id.preview_option_transcription_settings))
        }
    }
}
