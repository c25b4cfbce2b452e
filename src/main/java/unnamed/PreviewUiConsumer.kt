package unnamed

import android.view.View
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.preview.PreviewFragment

class PreviewUiConsumer(
    private val fragment: PreviewFragment, private val kind: Int
) : ValueCallback {

    /**
     * kind selects the branch and fixes the type value must have; a mismatched value throws
     * ClassCastException. Most branches use binding!!, so they throw if called while binding is
     * null. Kinds 0, 2-4, 6-8 and else read views of another version of the preview's layout and
     * wait in PreviewUiConsumerPendingRoles.kt (left out of the build).
     */
    override fun accept(value: Any?) {
        with(fragment) {
            when (kind) {
                1 -> {
                    // A null document, or one with no pages, ends the flow.
                    val document = value as Document?

                    if (document == null || document.pages.isEmpty()) {
                        exitFlow()
                    }

                    return
                }

                5 -> {
                    val (document, isScanOrMergeFlow) = value as Pair<Document, Boolean>
                    adapter.submitList(
                        document.pages.mapIndexed { index, page ->
                            PreviewPageItem(page.copy(), isScanOrMergeFlow, index != -1)
                        },
                        FragmentRunnable(fragment, 14)
                    )

                    val currentBinding = binding
                    // Unlike the other branches, a null binding here only skips the
                    // create-destination button. The list has already been submitted.
                    if (currentBinding != null) {
                        with(currentBinding.previewCreateDestination) {
                            // The button shows only when pullOnly() of the pages is non-empty. Its
                            // click listener is replaced on every update.
                            visibility = if (document.pages.pullOnly().isNotEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                            setOnClickListener(StudyModeClickListener(document, fragment))
                        }
                    }

                    return
                }

            }
        }
    }
}
