/*
 * Coordinates a join save. joinDocuments registers an observer on the destination store, applies
 * default names to the documents, and then suspends on a background dispatcher until a
 * single-count latch opens. The latch opens at once when no document is still sending; otherwise
 * it opens when counted down elsewhere, and the observer is handed that latch. The companion also
 * builds the nested confirmation message, whose wording and plural count depend on whether the
 * document has transcriptions.
 */
package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveJoinHelper {
    suspend fun joinDocuments(destinationStore: DestinationStore, ids: List<Document>) {
        val latch = CountDownLatch(1)
        val uploadObserver = DocumentsSendingObserver(ids.map {
            it.id
        }, ids, latch, destinationStore)
        try {
            // Registering before notifyDocumentsSending puts the observer in place before the
            // sending state is checked; finally unregisters it even if the wait throws or is
            // cancelled.
            destinationStore.registerObserver(uploadObserver)
            notifyDocumentsSending(ids, latch, destinationStore)
            awaitLatch(latch, Dispatchers.Default)
        } finally {
            destinationStore.unregisterObserver(uploadObserver)
        }
    }

    /**
     * @throws InterruptedException
     */
    suspend fun awaitLatch(latch: CountDownLatch, dispatcher: CoroutineDispatcher) =
        withContext(dispatcher) {
            // Blocks a thread of the given dispatcher, not the caller's, until the count reaches
            // zero.
            latch.await()
        }

    companion object {
        fun buildSaveMessage(document: Document): FormattedMessage {
            val pagesCount = document.getTranscriptionsAmount()
            val includeTranscriptions = document.hasTranscriptions
            val saveTypeMessageId: Int
            val cloudTypeCount: Int //count plurals with different meaning

            when (includeTranscriptions) {
                true -> {
                    // Passed as the quantity of the third plural argument, so it chooses that
                    // argument's plural form.
                    cloudTypeCount = 2
                    saveTypeMessageId = R.string.post_confirmation_message_1_join_transcriptions
                }

                else -> {
                    cloudTypeCount = 1
                    saveTypeMessageId = R.string.post_confirmation_message_1_join
                }
            }

            val message1 = FormattedMessage(
                saveTypeMessageId,
                PluralArgument(R.plurals.post_confirmation_message_1_1, 1),
                PluralArgument(R.plurals.post_confirmation_message_1_2, pagesCount),
                PluralArgument(R.plurals.post_confirmation_message_saved_1_3, cloudTypeCount),
            )
            val message2 = FormattedMessage(R.string.post_confirmation_message_saved_2)

            return FormattedMessage(R.string.post_confirmation_message_save_join,
                message1,
                message2)
        }

        // Counts the latch down at once unless a document is still being sent
        fun notifyDocumentsSending(list: List<Document>, latch: CountDownLatch, destinationStore: DestinationStore) {
            if (list.isNotEmpty()) {
                for (document in list) {
                    destinationStore.applyDefaultName(document)
                    // Returns on the first document still sending, leaving later documents unnamed
                    // and the latch closed; an empty list counts down immediately.
                    if (document.info.isSending) return
                }
            }
            latch.countDown()
        }
    }
}
