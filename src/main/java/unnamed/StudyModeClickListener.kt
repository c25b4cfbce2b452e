/*
 * Handles taps on a preview document in one of two modes, chosen only by the constructor's
 * parameter order. The create mode pairs the document's pages into cards, stores them under a
 * random code in `StudyModeActivity`'s shared map and opens that activity with the code. The other
 * mode opens the fragment's more-actions dialog.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.preview.StudyModeActivity
import java.util.ArrayList

class StudyModeClickListener : View.OnClickListener {

    private enum class StudyModeClickType {
        CREATE_ACTION,
        MORE_ACTIONS
    }

    val document: Document
    val fragment: PreviewFragment
    private val type: StudyModeClickType

    /**
     * Document-first order selects card creation, while fragment-first order selects the
     * more-actions dialog.
     */
    constructor(document: Document, fragment: PreviewFragment) {
        this.type = StudyModeClickType.CREATE_ACTION
        this.document = document
        this.fragment = fragment
    }

    constructor(fragment: PreviewFragment, document: Document) {
        this.type = StudyModeClickType.MORE_ACTIONS
        this.fragment = fragment
        this.document = document
    }

    override fun onClick(view: View) {
        when (type) {
            StudyModeClickType.CREATE_ACTION -> {
                val cards = StudyCards.pairUp(document.pages)
                val context = fragment.requireContext()
                // The shared map is emptied first, so it holds only the deck being launched.
                StudyModeActivity.cloudCardsByCode.clear()
                val cloudCards: ArrayList<CloudCard> = ArrayList()

                for (card in cards) {
                    cloudCards.add(
                        CloudCard.withPages(card, card.front.copy(), card.back.copy())
                    )
                }

                // The three-character key is the code the activity uses to find these cards in the
                // shared map.
                val key = CommonUtils2.randomAlphanumeric(3)
                StudyModeActivity.cloudCardsByCode[key] = cloudCards

                @Suppress("UNCHECKED_CAST")
                val bundle = BundleFactory(null, WorkDatabaseQuery(key, 1) as BundleFactory.() -> Unit).build()
                val intent = Intent(context, StudyModeActivity::class.java).putExtras(bundle)
                UiHelpers.launch(fragment, intent)
            }
            StudyModeClickType.MORE_ACTIONS -> {
                fragment.showMoreActionsDialog(document)
            }
        }
    }
}
