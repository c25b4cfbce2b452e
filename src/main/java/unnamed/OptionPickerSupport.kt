package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** A view of a binding reached through .view (the picker's list and its empty text). */
class BoundView(val view: View)

/** View binding of layout/settings_option.xml (OptionPickerFragment). */
class SettingsOptionBinding(
    private val rootView: LinearLayout,
    val itemTitle: AppCompatTextView,
    val closeToolbarButton: AppCompatImageButton,
    val toolbarSeparator: View,
    val emptySelectedListTextView: BoundView,
    val selectedListView: BoundView,
    val doneButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsOptionBinding {
            val root = inflater.inflate(R.layout.settings_option, parent, false)
            if (attachToParent) parent!!.addView(root)
            return SettingsOptionBinding(
                root as LinearLayout, root.findViewById(R.id.item_title), root.findViewById(R.id.close_toolbar_button),
                root.findViewById(R.id.toolbar_separator), BoundView(root.findViewById(R.id.empty_selected_list_text_view)),
                BoundView(root.findViewById(R.id.list_view)), root.findViewById(R.id.done_button),
            )
        }
    }
}

/** SettingsOptionBinding::inflate as the picker's binding factory. */
object SettingsOptionInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        SettingsOptionBinding.inflate(inflater, parent, attach)
}

/** The picker's arguments: kind 5 names the option type ("type"). */
class ArgsFactory(private val kind: Int) {
    fun create(type: String): Bundle = Bundle().apply { if (kind == 5) putString("type", type) }
}

/** Dialog buttons. Kinds 0, 3, 7, 10, 16, 18, 26: close (or cancel) cancels the dialog (0: a tap on TagEditFragment's background, 7: the icon filter's close, 26: TwoCardChoiceDialog's second card). */
class ButtonClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 3, 4, 7, 10, 16, 17, 18, 22, 26, 28 -> dialog.cancel()
            27, 29 -> dialog.dismiss()
        }
    }
}

/** One row per entry; a tap selects it (one selected row). */
class OptionAdapter(val entries: Array<String>) : RecyclerView.Adapter<OptionAdapter.Holder>() {
    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    var selectedPosition: Int = -1
    private var items: List<String> = emptyList()

    fun submitItems(newItems: List<String>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        return Holder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.text = items[position]
        holder.view.isChecked = position == selectedPosition
        holder.view.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            if (previous >= 0) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }
}

object OptionItems {
    @JvmStatic
    fun from(entries: Array<String>): List<String> = entries.toList()
}

/** Done: the value of the selected row goes to the listener (kind 4); nothing is selected, nothing happens. */
class ApplyClickListener(
    private val values: Array<String>,
    private val adapter: OptionAdapter,
    private val listener: (Any?) -> Unit,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 4) values.getOrNull(adapter.selectedPosition)?.let { listener(it) }
    }
}

/** Keeps the selected value in the saved state (kind 9), so a recreated picker shows it again. */
class SelectionCallback(private val adapter: OptionAdapter, private val values: Array<String>, private val kind: Int) : (Bundle) -> Unit {
    override fun invoke(outState: Bundle) {
        if (kind == 9) values.getOrNull(adapter.selectedPosition)?.let { outState.putString("selectedOption", it) }
    }
}

/**
 * The picker's choice. Built (fragment, dialog): the gender is saved on the user; built (dialog,
 * fragment): the appearance is stored and applied. Either way the caller hears CONFIRM.
 */
class OptionSelectListener private constructor(
    private val fragment: OptionPickerFragment,
    private val dialog: Dialog,
    private val gender: Boolean,
) : (Any?) -> Unit {
    constructor(fragment: OptionPickerFragment, dialog: Dialog) : this(fragment, dialog, true)
    constructor(dialog: Dialog, fragment: OptionPickerFragment) : this(fragment, dialog, false)

    override fun invoke(value: Any?) {
        val selected = value as String
        if (gender) {
            fragment.localUser.getCurrentUser()?.let { user ->
                user.put("gender", selected)
                user.saveEventually()
            }
        } else {
            fragment.appPreferences.prefs().edit().putString("nightMode", selected).apply()
            StartupHelpers.configure(fragment.requireContext(), fragment.appPreferences, false)
        }
        fragment.notifyListener(DialogResult.CONFIRM)
        dialog.dismiss()
    }
}
