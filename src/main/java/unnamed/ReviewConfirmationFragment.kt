/*
 * Shows a confirmation sheet whose title joins two plural phrases, one for the document count and
 * one for the location count, both taken from arguments. Accept closes this fragment and decline
 * closes the top-most one.
 */
package unnamed

import android.os.Bundle
import com.rb.rocketbook.R

class ReviewConfirmationFragment: BottomDialogFragment<ReviewBinding>() {

    companion object {
        const val DEFAULT_COUNT = 0
    }

    override val config = FactoryHolder(0, ReviewDefaults, 17)

    override fun isFullWidth() = false
    override fun isExpandable() = false
    override fun isFullHeight() = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ReviewBinding, savedInstanceState: Bundle?) {
        val layout = binding.layout

        // Bundle.getInt returns 0 for a missing key, and ?: covers only null arguments, so both
        // cases yield 0.
        val documentAmount = arguments?.getInt("documentAmount") ?: DEFAULT_COUNT
        val locationAmount = arguments?.getInt("locationAmount") ?: DEFAULT_COUNT

        val titleArgs = arrayOf<Any>(
            PluralText(R.plurals.review_screen_pre_confirmation_title_1, documentAmount, documentAmount),
            PluralText(R.plurals.review_screen_pre_confirmation_title_2, locationAmount, locationAmount)
        )
        val resources = resources
        layout.title.text = if (titleArgs.isEmpty()) {
            resources.getString(R.string.review_screen_pre_confirmation_title_join)
        } else {
            // Text resources are resolved before they are used as format arguments
            val resolvedArgs = titleArgs.map { if (it is TextResource) it.resolve(resources) else it }
            resources.getString(
                R.string.review_screen_pre_confirmation_title_join,
                *resolvedArgs.toTypedArray()
            )
        }
        // Accept closes this fragment itself through the dialog, while decline closes whatever
        // fragment is currently on top.
        layout.acceptButton.setOnClickListener { dialog.closeFragment(this) }
        layout.declineButton.setOnClickListener { dialog.closeTopMostFragment() }
    }

}
