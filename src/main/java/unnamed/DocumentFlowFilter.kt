/*
 * Flow collector decorator: in mode 0 it forwards only pairs whose first element equals the
 * fragment's shareIdentifier argument; in any other mode it maps each Document to a Boolean.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.ui.preview.PreviewFragment
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentFlowFilter constructor(
    private val downstream: FlowCollector<Any>,
    private val previewFragment: PreviewFragment,
    private val mode: Int
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                // Forwards only values that belong to this fragment's share
                if ((value as Pair<*,*>).first as String? == previewFragment.arguments?.getString(
                        "shareIdentifier")
                ) {
                    downstream.emit(value)
                }
            }
            else -> {
                val document = value as Document

                // True only outside quick mode with at least one page whose OCR info isn't
                // OCRInfo.empty; a document with no pages gives false.
                val shouldName: Boolean =
                    previewFragment.isQuickMode.not() && document.pages.any { it.ocrInfo != OCRInfo.empty }
                downstream.emit(shouldName)
            }
        }
    }
}
