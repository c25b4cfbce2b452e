package unnamed

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.content.res.Resources
import android.view.View
import android.widget.CompoundButton
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.util.Navigator

// Listeners of the bottom dialogs that bind through their EdgeToEdgeBottomSheetDialog.

/** SharePromptFragment's action button (kind 0): opens the app the content went to, then closes the sheet. */
class SharePromptClickListener(private val fragment: SharePromptFragment, private val dialog: EdgeToEdgeBottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val packageName = fragment.arguments?.getString("packageName", null)
                val intent = packageName?.let { fragment.requireContext().packageManager.getLaunchIntentForPackage(it) }
                // An app without a launcher entry (or one uninstalled meanwhile) is not opened.
                if (intent != null) runCatching { fragment.startActivity(intent) }.onFailure { AppLog.error(it, "failed to open $packageName") }
                dialog.dismiss()
            }
        }
    }
}

/** Moves SharePromptFragment's bubble: kind 0 horizontally, 1 vertically, 2 scales it. */
class BubbleAnimatorUpdateListener(private val fragment: SharePromptFragment, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as? Float ?: return
        val bubble = fragment.bubbleViewHolder.view ?: return
        when (kind) {
            0 -> bubble.translationX = value
            1 -> bubble.translationY = value
            2 -> {
                bubble.scaleX = value
                bubble.scaleY = value
            }
        }
    }
}

/**
 * SmartListsFragment's rows: a tap selects that list. The choice is kept in the fragment's
 * "selectedSmartListId" argument, which its select bar sends back.
 */
class SmartListCallbacks(val fragment: SmartListsFragment, val lists: List<SmartList>, val binding: SmartListsBinding) {
    fun onSmartListClicked(adapter: SmartListChoiceAdapter, list: SmartList) {
        BundleFactory.putArguments(fragment) { putString("selectedSmartListId", list.id) }
        adapter.update(list.id, lists)
    }
}

/** The stored smart lists, one checkable row each; the row of the selected list is checked. */
class SmartListChoiceAdapter(private val callbacks: SmartListCallbacks) : RecyclerView.Adapter<SmartListChoiceAdapter.Holder>() {
    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    private var selectedId: String? = null
    private var lists: List<SmartList> = emptyList()

    fun update(selectedId: String?, lists: List<SmartList>) {
        this.selectedId = selectedId
        this.lists = lists
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun getItemCount(): Int = lists.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val list = lists[position]
        holder.view.text = list.title
        holder.view.isChecked = list.id == selectedId
        holder.view.setOnClickListener { callbacks.onSmartListClicked(this, list) }
    }
}

object BindingSupport {
    /** The list scrolls under the navigation bar of the edge-to-edge sheet: padded by its insets, not clipped. */
    fun setUp(binding: SmartListsBinding) {
        binding.rvSmartLists.clipToPadding = false
        binding.rvSmartLists.setOnApplyWindowInsets(WindowInsetsCompat.Type.navigationBars())
    }
}

/**
 * BroadcastBottomSheetDialog's topic buttons: the chosen topic (kind 0 to 5) goes to the dialog's
 * listeners under "BaseDialogFragment_result", then the sheet closes.
 */
class BroadcastOptionClickListener(private val fragment: BroadcastBottomSheetDialog, private val dialog: EdgeToEdgeBottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val topic = TOPICS[kind]
        fragment.dispatchResult(DialogResult.CONFIRM, BundleFactory(fragment.getPayload()) { putString("BaseDialogFragment_result", topic) }.build())
        dialog.dismiss()
    }

    companion object {
        val TOPICS = arrayOf("learnRocketbook", "appUpdate", "updatePageTemplates", "newTerminology", "uiUx", "skyClarity")
    }
}

/** A text given as a string resource id (0: no text). */
class ResourceText(val res: Int) {
    fun resolveEntry(resources: Resources): CharSequence = if (res != 0) resources.getText(res) else ""
}

/** The stored on/off preference [key] (with its default). */
class ToggleSetting(private val store: PreferenceStore, private val key: String, private val defaultValue: Boolean) {
    fun isEnabled(): Boolean = store.getBoolean(key, defaultValue)

    fun setEnabled(enabled: Boolean) = store.getPreferences().edit().putBoolean(key, enabled).apply()
}

/** The Snapcast preference of OptionsDialogFragment's switch. */
fun snapcastSetting(fragment: OptionsDialogFragment): ToggleSetting {
    val resources = fragment.resources
    return ToggleSetting(
        PreferenceStore(fragment.requireContext()),
        resources.getString(R.string.pref_key_snapcast_enabled),
        resources.getBoolean(R.bool.pref_default_snapcast_enabled)
    )
}

/**
 * OptionsDialogFragment's values, read on first use: kind 0 the title and 1 the description (the
 * "titleRes" and "descriptionRes" arguments), 2 the Snapcast setting.
 */
class OptionsLazyValue(private val fragment: OptionsDialogFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> ResourceText(fragment.arguments?.getInt("titleRes", 0) ?: 0)
        1 -> ResourceText(fragment.arguments?.getInt("descriptionRes", 0) ?: 0)
        else -> snapcastSetting(fragment)
    }
}

/** OptionsDialogFragment's Snapcast switch (kind 1): stores the new state. */
class OptionsCheckListener(private val fragment: OptionsDialogFragment, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> snapcastSetting(fragment).setEnabled(isChecked)
        }
    }
}

/** OptionsDialogFragment's switch row (kind 18): a tap on the row flips its switch. */
class OptionNavigationListener(private val binding: OptionsDialogBinding, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            18 -> binding.snapcastSwitch.toggle()
        }
    }
}

/** A tablet (R.bool.is_tablet), where sheets keep a narrower width. */
fun isLargeScreen(resources: Resources): Boolean = resources.getBoolean(R.bool.is_tablet)

/** CheckboxDialogFragment's link (kind 9): opens the "link" argument in the browser; without one nothing opens. */
class FragmentViewClickListener(private val fragment: CheckboxDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            9 -> Navigator.openUrl(fragment, fragment.arguments?.getString("link"))
        }
    }
}
