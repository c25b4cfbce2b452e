package unnamed

import com.rb.rocketbook.store.model.Document

/* What ReviewFragment hands the post-confirmation sheet (PostConfirmationDialogFragment). */

/** Waits until none of the documents is being sent any more (SaveJoinHelper.joinDocuments), as the preview does before the sheet. */
suspend fun PostConfirmationDialogFragment.Companion.prepare(storage: DestinationStore, documents: List<Document>) =
    SaveJoinHelper().joinDocuments(storage, documents)

