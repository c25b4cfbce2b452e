package unnamed

import android.os.Bundle
import android.view.Window
import com.rb.rocketbook.R
import java.util.concurrent.atomic.AtomicBoolean

class MergeScansDialogFragment : BottomDialogFragment<MergeScansBinding>() {
    /**
     * False means the copy row is selected, true means the delete row. It is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    val deleteState = AtomicBoolean(false)
    override val config: FactoryHolder = FactoryHolder(0, MergeScansBindingFactory, 17)
    override val isExpandable: Boolean
        get() = false

    override fun bindView(listener: ClickListener, viewBinding: MergeScansBinding, bundle: Bundle?) {
        val binding: MergeScansBinding = viewBinding
        val holder = typedHolder
        CommonViewUtils.applyTitle(binding.content.title, holder)
        CommonViewUtils.applyMessage(binding.content.message, holder)
        CommonViewUtils.applyConfirmText(
            binding.content.confirm,
            holder
        )
        CommonViewUtils.applyCancelText(
            binding.content.cancel,
            holder
        )
        binding.content.copyRow.name.setText(R.string.merge_scans_copy_name)
        binding.content.copyRow.description.setText(R.string.merge_scans_copy_description)
        binding.content.deleteRow.name.setText(R.string.merge_scans_delete_name)
        binding.content.deleteRow.description.setText(R.string.merge_scans_delete_description)
        binding.content.copyRow.card.setOnClickListener(MergeScansClickListener(this, binding, 0))
        binding.content.deleteRow.card.setOnClickListener(MergeScansClickListener(this, binding, 1))
        // Reflects the current deleteState, which onCreate may have restored, so exactly one row
        // shows as selected.
        updateSelection(this, binding, deleteState.get())
        binding.content.confirm.setOnClickListener(
            MultiActionClickListener(
                this, listener, 14
            )
        )
        binding.content.cancel.setOnClickListener(ButtonClickListener(listener, 14))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Copying into a non-null bundle means a missing bundle reads the same as one without the
        // key.
        val safeBundle = if (bundle != null) Bundle(bundle) else Bundle()
        // Restore only when a value was saved under the key
        if (safeBundle.getBoolean(
                STATE_DELETE_STATE,
                false
            ) == safeBundle.getBoolean(STATE_DELETE_STATE, true)
        ) {
            // Reads with opposite defaults agree only if the key exists. When it is absent they
            // give false and true, so nothing is restored.
            deleteState.set(safeBundle.getBoolean(STATE_DELETE_STATE))
        }
    }

    override fun onAttachedToWindow2(window: Window) {
        // Scrolling is off in night mode and on otherwise.
        getAdapter(window).setScrollingEnabled(!isNightMode(resources))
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
            // The field and both cards change together, and the two rows are never selected at
            // once.
            fragment.deleteState.set(delete)
            binding.content.copyRow.card.isSelected = !delete
            binding.content.deleteRow.card.isSelected = delete
        }
    }
}
