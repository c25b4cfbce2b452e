/*
 * Bottom-sheet dialog that offers a choice between a copy row and a delete row, then reports that
 * choice. The choice lives in deleteState, an AtomicBoolean that updateSelection writes and
 * mirrors onto the two cards' selected state. The value is saved in onSaveInstanceState and
 * restored in onCreate, which runs before bindView, so a recreated dialog shows the earlier
 * choice. Confirm dispatches DialogResult.CONFIRM with the caller's payload plus a
 * "deleteOriginals" flag; cancel only cancels the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.Window
import com.rb.rocketbook.R
import java.util.concurrent.atomic.AtomicBoolean

class MergeScansDialogFragment : BottomDialogFragment<MergeScansBinding>() {
    /**
     * Defaults to false, so the copy row is selected unless a saved state or a tap says otherwise.
     */
    val deleteState = AtomicBoolean(false)
    override val config: FactoryHolder = FactoryHolder(0, MergeScansBinding::inflate, 17)
    override fun isExpandable(): Boolean = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: MergeScansBinding, bundle: Bundle?) {
        val binding: MergeScansBinding = viewBinding
        val holder = requireArguments()
        binding.content.title.text = holder.getString("title")
        binding.content.message.text = holder.getString("message")
        // A missing "confirm" or "cancel" argument falls back to the platform OK and Cancel
        // strings.
        binding.content.confirm.text = holder.getString("confirm") ?: getString(android.R.string.ok)
        binding.content.cancel.text = holder.getString("cancel") ?: getString(android.R.string.cancel)
        binding.content.copyRow.name.setText(R.string.merge_scans_copy_name)
        binding.content.copyRow.description.setText(R.string.merge_scans_copy_description)
        binding.content.deleteRow.name.setText(R.string.merge_scans_delete_name)
        binding.content.deleteRow.description.setText(R.string.merge_scans_delete_description)
        binding.content.copyRow.card.setOnClickListener { updateSelection(this, binding, false) }
        binding.content.deleteRow.card.setOnClickListener { updateSelection(this, binding, true) }
        // Paints the current value, which may have been restored, instead of always starting on
        // copy.
        updateSelection(this, binding, deleteState.get())
        // Confirm reports whether the originals are to be deleted; cancel is reported as a cancel.
        binding.content.confirm.setOnClickListener {
            dispatchResult(DialogResult.CONFIRM, BundleFactory(getPayload()) { putBoolean("deleteOriginals", deleteState.get()) }.build())
            dialog.dismiss()
        }
        binding.content.cancel.setOnClickListener { dialog.cancel() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val safeBundle = if (bundle != null) Bundle(bundle) else Bundle()
        // Restore only when a value was saved under the key
        if (safeBundle.getBoolean(
                STATE_DELETE_STATE,
                false
            ) == safeBundle.getBoolean(STATE_DELETE_STATE, true)
        ) {
            // With no saved value the two defaults give false versus true, so this is skipped; a
            // saved true reads true on both sides and is restored here.
            deleteState.set(safeBundle.getBoolean(STATE_DELETE_STATE))
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putBoolean(
            STATE_DELETE_STATE,
            deleteState.get()
        )
    }

    companion object {
        private const val STATE_DELETE_STATE = "deleteState"

        @JvmStatic
        fun updateSelection(
            fragment: MergeScansDialogFragment,
            binding: MergeScansBinding,
            delete: Boolean
        ) {
            // Setting one card selected and the other unselected keeps exactly one row
            // highlighted, matching deleteState.
            fragment.deleteState.set(delete)
            binding.content.copyRow.card.isSelected = !delete
            binding.content.deleteRow.card.isSelected = delete
        }
    }
}
