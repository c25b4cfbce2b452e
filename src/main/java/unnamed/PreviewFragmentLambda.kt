/*
 * Runs one of five preview actions on the fragment, chosen by caseIndex. The actions are: load the
 * document, persist pages, rerun OCR on the current pages, start transcription, or load the
 * document with the opposite flag. Every branch returns Unit.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.review.ReviewActivity

public suspend fun previewFragmentLambda(caseIndex: Int, view: PreviewFragment): Any? {
    var outcome: kotlin.Unit
    when (caseIndex) {
        0 -> {
            view.loadDocument(false)
            // The result is delivered only when the fragment's host is a ReviewActivity; otherwise
            // nothing is reported.
            val activity = view.activity as? ReviewActivity
            if (activity != null) {
                ActivityResults.deliverResult(activity, -1)
            }
            outcome = kotlin.Unit
        }
        1 -> {
            view.documentViewModel.persistPages()
            outcome = kotlin.Unit
        }
        2 -> {
            // Every page is copied with the second OCR field cleared before OCR runs again.
            val mappedOCRArgs: List<Page> = PageCollections.toPageList(view.currentPage).map { page ->
                page.copy(ocrInfo = page.ocrInfo.copy(text = null))
            }
            view.runOcr(mappedOCRArgs)
            outcome = kotlin.Unit
        }
        3 -> {
            view.startTranscription(null)
            outcome = kotlin.Unit
        }
        else -> {
            // Any index other than 0 to 3, negatives included, lands here.
            view.loadDocument(true)
            outcome = kotlin.Unit
        }
    }
    return outcome
}
