package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.preview.PreviewActivity

/**
 * The screens' one-argument actions, chosen by [kind] (an R8-merged class whose other roles are not
 * in the tree): 20 is HomeFragment's recent-document tap.
 */
class FragmentAction(private val fragment: Fragment, private val kind: Int) : (Document) -> Unit {
    override fun invoke(document: Document) {
        when (kind) {
            // Opens the document in the preview, as history's tap does (HistoryFragment.openScan).
            20 -> {
                previewDocumentPreferences(fragment.requireContext()).putObject("document", document)
                fragment.startActivity(Intent(fragment.requireContext(), PreviewActivity::class.java))
            }
        }
    }
}
