/*
 * Shows a fixed-size bottom sheet about transcribing several pages, filling its message with the
 * page count and its cancel label with the page position, both taken from the fragment's
 * arguments. Confirm and cancel each get a TranscriptionMultipleClickListener that holds this
 * dialog and the sheet, and the two are told apart by 0 and 1.
 */
package unnamed

import android.os.Bundle

import com.rb.rocketbook.R

class TranscriptionMultipleDialog : BottomDialogFragment<MultiplePagesDialogBinding>() {

    @JvmField
    val inflater = FactoryHolder(0, TranscriptionMultipleBindingInflate, 17)

    override val config: FactoryHolder
        get() = inflater

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: MultiplePagesDialogBinding, savedInstanceState: Bundle?) {
        val binding = viewBinding.content
        with (binding) {
            // A missing arguments bundle makes both numbers 0, and getInt also returns 0 for an
            // absent key.
            TextFormatting.setTextRes(
                message,
                R.string.transcription_multiple_message,
                arguments?.getInt("pagesAmount") ?: 0
            )
            TextFormatting.setTextRes(
                cancelButton,
                R.string.transcription_multiple_cancel,
                arguments?.getInt("pagePosition") ?: 0
            )

            confirmButton.setOnClickListener(TranscriptionMultipleClickListener(this@TranscriptionMultipleDialog, dialog, 0))
            cancelButton.setOnClickListener(TranscriptionMultipleClickListener(this@TranscriptionMultipleDialog, dialog, 1))
        }
    }

    override fun isExpandable(): Boolean = false

    override fun isFullWidth(): Boolean = false

    override fun isFullHeight(): Boolean = false

    companion object {
        const val RESULT_CODE = 0
    }
}
