package unnamed

import com.rb.rocketbook.store.model.Document

/* What ReviewFragment hands the post-confirmation sheet (PostConfirmationDialogFragment). */

/** Waits until none of the documents is being sent any more (SaveJoinHelper.joinDocuments), as the preview does before the sheet. */
suspend fun PostConfirmationDialogFragment.Companion.prepare(storage: DestinationStore, documents: List<Document>) =
    SaveJoinHelper().joinDocuments(storage, documents)

/** The documents that were sent: the sheet shows its sent state when there are any. */
var BundleFactory.documents: List<Document>
    get() = emptyList()
    set(value) = bundle.putBoolean("showSent", value.isNotEmpty())

/** The sheet's message text. */
var BundleFactory.message: String?
    get() = bundle.getString("message")
    set(value) = bundle.putString("message", value)
