/*
 * Prefills the input from the tag argument; on confirm it trims the text, looks up or creates the
 * tag in the store on the fragment's lifecycle scope, then dispatches the result and dismisses the
 * sheet. TagSelectBinding inflates the layout and fails at once if either required view is
 * missing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Tag
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

/**
 * The document's tag sheet (DocumentSyncViewModel.createTagDialog): shows the tag it is given
 * ("BaseDialogFragment_arg"), and on confirm hands back the stored tag of the text typed
 * ("BaseDialogFragment_result", made when the store has none of that text) with its payload.
 * Blank text sets no tag.
 */
class TagSelectDialog : BottomDialogFragment<TagSelectBinding>() {
    override val config = FactoryHolder(0, TagSelectBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: TagSelectBinding, savedInstanceState: Bundle?) {
        // Without the argument the input starts empty.
        requireArguments().getParcelableCompat("BaseDialogFragment_arg", Tag::class)?.let { binding.input.setText(it.value) }
        binding.confirm.setOnClickListener {
            // Trimming makes "  work " into "work", and whitespace-only text into empty, so such a
            // tap does nothing.
            val value = binding.input.text.toString().trim()
            if (value.isEmpty()) return@setOnClickListener
            // The application must expose an AppComponent through its generated component, or this
            // cast throws.
            val store = ((requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
                .storageProvider.get()
            lifecycleScope.launch {
                // A null tag ends the coroutine with no result and leaves the sheet open.
                val tag = store.getOrCreateTag(value) ?: return@launch
                // The result bundle starts from the payload, so the caller gets its payload back
                // with the tag.
                dispatchResult(DialogResult.CONFIRM, BundleFactory(getPayload()) { putParcelable("BaseDialogFragment_result", tag) }.build())
                dialog.dismiss()
            }
        }
    }
}

/** View binding of layout/tag_select.xml. */
class TagSelectBinding(private val rootView: LinearLayout, val input: EditText, val confirm: Button) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TagSelectBinding {
            val root = inflater.inflate(R.layout.tag_select, parent, false)
            // Attaching requires a non-null parent, or this throws NullPointerException.
            if (attachToParent) parent!!.addView(root)
            val input = ViewBindings.findChildViewById<EditText>(root, R.id.tag_input)
            val confirm = ViewBindings.findChildViewById<Button>(root, R.id.tag_confirm)
            if (input == null || confirm == null) {
                // When both views are missing, the message names tag_input.
                val id = if (input == null) R.id.tag_input else R.id.tag_confirm
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
            return TagSelectBinding(root as LinearLayout, input, confirm)
        }
    }
}
