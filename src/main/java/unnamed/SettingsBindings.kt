package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ImageView
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView

/** Binding of fragment_settings.xml (SettingsBindingInflater inflates it). */
class FragmentSettingsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbarLayout: ToolbarHeader,
    @JvmField val toolbar: ToolbarView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** Binding of fragment_settings_item_header.xml: the profile row (SettingsItemHeaderInflater). */
class SettingsItemHeaderBinding(private val rootView: LinearLayout, @JvmField val content: SimpleBinding) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** The profile block inside the header row: e-mail, picture, name and initial ([kind] 4 is its tag). */
class SimpleBinding(
    private val rootView: LinearLayout,
    @JvmField val emailText: TextView,
    @JvmField val pictureView: ImageView,
    @JvmField val nameText: TextView,
    @JvmField val initialText: TextView,
    kind: Int,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of fragment_settings_item.xml: a row with icon, title and subtitle. */
class SettingsItemBinding(
    private val rootView: LinearLayout,
    @JvmField val icon: AppCompatImageView,
    @JvmField val title: AppCompatTextView,
    @JvmField val subtitle: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** One text view: a link row (fragment_settings_item_simple.xml) or a heading (fragment_settings_item_text.xml). */
class TextSettingBinding(private val rootView: AppCompatTextView) : ViewBinding {
    @JvmField val text: AppCompatTextView = rootView
    override fun getRoot(): AppCompatTextView = rootView
}

/** Binding of fragment_settings_item_version.xml (FragmentSettingsItemVersionBindingInflater). */
class FragmentSettingsItemVersionBinding(
    private val rootView: LinearLayout,
    @JvmField val fillSpace: Space,
    @JvmField val versionText: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

private fun inflateRoot(inflater: LayoutInflater, layout: Int, parent: ViewGroup, attach: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attach) parent.addView(it) }

private fun <T : View> View.required(id: Int): T =
    findViewById(id) ?: ErrorReporter.report("Missing required view with ID: " + resources.getResourceName(id))

object SettingsItemInflater : (LayoutInflater, ViewGroup, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ViewBinding {
        val root = inflateRoot(inflater, R.layout.fragment_settings_item, parent, attach)
        return SettingsItemBinding(root as LinearLayout, root.required(R.id.icon), root.required(R.id.title), root.required(R.id.subtitle))
    }
}

object SimpleSettingInflater : (LayoutInflater, ViewGroup, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ViewBinding =
        TextSettingBinding(inflateRoot(inflater, R.layout.fragment_settings_item_simple, parent, attach) as AppCompatTextView)
}

object TextSettingInflater : (LayoutInflater, ViewGroup, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ViewBinding =
        TextSettingBinding(inflateRoot(inflater, R.layout.fragment_settings_item_text, parent, attach) as AppCompatTextView)
}

/** A row with no content, for an entry that has none of the kinds. */
object EmptyItemInflater : (LayoutInflater, ViewGroup, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ViewBinding {
        val root = View(parent.context).also { if (attach) parent.addView(it) }
        return ViewBinding { root }
    }
}

/** The settings list's adapter base: a plain RecyclerView adapter over any view holder. */
abstract class TrackAdapterBase : RecyclerView.Adapter<RecyclerView.ViewHolder>()

/** A settings list row: its binding, inflated by [inflate], and its layout kind ([viewType]). */
class ProfileViewHolder(@JvmField val binding: ViewBinding, @JvmField val viewType: Int) : RecyclerView.ViewHolder(binding.root) {
    @Suppress("UNCHECKED_CAST")
    constructor(inflater: LayoutInflater, parent: ViewGroup, inflate: Function3<*, *, *, *>, viewType: Int) :
        this((inflate as (LayoutInflater, ViewGroup, Boolean) -> Any)(inflater, parent, false) as ViewBinding, viewType)

    /** Shows [text] in a heading row or the version footer. */
    fun bindText(text: String) {
        when (binding) {
            is TextSettingBinding -> binding.text.text = text
            is FragmentSettingsItemVersionBinding -> binding.versionText.text = text
        }
    }
}
