/*
 * Packs three unrelated suspend actions into one function type, chosen by the selector that each
 * constructor fixes. The actions are updating a smart-list item and tracking its completion,
 * running the send confirmation for a previewed document, and cleaning up a list of documents. The
 * constructors store their inputs in the shared owner, target, extra and flag fields, and invoke
 * casts them back according to selector, so a field only has meaning for the branch whose
 * constructor set it. Branch 0 ignores the invoke argument, branch 1 needs a Document and the last
 * branch needs a CoroutineScope.
 */
package unnamed

import unnamed.BundleFactory as BundleBuilder
import android.animation.Animator
import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartListItem
import com.rb.rocketbook.service.work.DocumentWorkScheduler
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import kotlinx.coroutines.CoroutineScope

class SuspendActionLambda : suspend (Any?) -> Unit {
    /**
     * The constructors set this to 0, 1 or 2. Any value other than 0 or 1 runs the document
     * cleanup branch.
     */
    val selector: Int
    val target: Any?
    val flag: Boolean
    val owner: Any?
    val extra: Any?

    constructor(fragment: CategoryFragment, listId: String, item: SmartListItem, completed: Boolean) {
        selector = 0
        owner = fragment
        extra = listId
        target = item
        flag = completed
    }

    constructor(fragment: PreviewConfirmationFragment, flag: Boolean) {
        selector = 1
        owner = null
        extra = null
        target = fragment
        this.flag = flag
    }

    constructor(documents: List<*>, storage: DocumentStorage, flag: Boolean) {
        selector = 2
        owner = null
        extra = documents
        target = storage
        this.flag = flag
    }

    override suspend fun invoke(input: Any?) {
        when (selector) {
            0 -> {
                val fragment = owner as CategoryFragment
                // Analytics are sent only when the update succeeds and the item was marked
                // completed. A failed result ends the action without further work.
                val result = fragment.repository().updateItem(extra as String, target as SmartListItem)
                if (result.isSuccess) {
                    if (flag) {
                        val analytics = fragment.analytics()
                        val properties = EventProperties()
                        properties.put("List_Quantity", analytics.smartLists.getAll().size, AnalyticsProvider.Renberix)
                        analytics.track("List_Item_Complete", properties, AnalyticsProvider.All)
                    }
                }
            }
            1 -> {
                val fragment = target as PreviewConfirmationFragment
                val document = input as Document
                val bundle = BundleBuilder(null, ArgumentsLambda(25)).build()
                var arguments = fragment.arguments
                // The fragment may not have arguments yet, so a new Bundle is attached first to
                // give putAll somewhere to write.
                if (arguments == null) {
                    arguments = Bundle()
                    fragment.arguments = arguments
                }
                arguments.putAll(bundle)
                (fragment.binding!! as PreviewConfirmationBinding).progressView.visibility = View.VISIBLE
                fragment.backPressCallback.isEnabled = true
                val progressAnimator: Animator = PreviewConfirmationFragment.createProgressAnimator(fragment, fragment.binding!! as PreviewConfirmationBinding)
                progressAnimator.start()
                (fragment.storage() as DocumentStorage).updateDocumentFlag(document.id, true)

                val context = fragment.requireContext()
                DocumentWorkScheduler.schedule(context, listOf(document), fragment.storage(), false, flag)
                DocumentSender.send(fragment.storage(), listOf(document))

                val destinationIds = (fragment.storage() as DocumentStorage).getDestinationIds(document)
                val storage = fragment.storage()
                val destinations: List<Destination> = destinationIds.map { (storage as DocumentStorage).getDestination(it) }
                val names = DestinationFormatter.format(destinations, fragment::getString)

                // Transcriptions only count when a destination that supports them is set to receive them
                val transcriptionsAmount = if (destinations.any { destination ->
                        destination.sendTranscriptions && when (destination.output) {
                            "Email", "OneNote", "Evernote", "Google Drive" -> true
                            else -> false
                        }
                    }) document.transcriptionsAmount else 0

                // Only a positive count from a qualifying destination switches to the
                // transcription wording. With 3 transcriptions, quantity is 2 and the
                // _transcriptions join string is used. With no transcriptions, or no qualifying
                // destination, quantity is 1.
                val hasTranscriptions = transcriptionsAmount > 0
                val quantity = if (hasTranscriptions) 2 else 1
                val joinResId = if (!hasTranscriptions) R.string.post_confirmation_message_1_join
                else R.string.post_confirmation_message_1_join_transcriptions
                val parts = arrayOf<Any?>(
                    TextResources.plural(R.plurals.post_confirmation_message_1_1, 1),
                    TextResources.plural(R.plurals.post_confirmation_message_1_2, transcriptionsAmount),
                    TextResources.plural(R.plurals.post_confirmation_message_sent_1_3, quantity)
                )
                val formatArgs = arrayOf<Any?>(
                    FormattedText(joinResId, *parts),
                    TextResources.countText(destinations.size, names),
                    TextResources.plural(R.plurals.post_confirmation_message_sent_3, quantity)
                )
                val resources = fragment.resources
                val message = if (formatArgs.isEmpty()) {
                    resources.getString(R.string.post_confirmation_message_sent_join)
                } else {
                    // Arguments that are ResolvableText are turned into strings against the
                    // fragment's resources. All other arguments are passed to the format string
                    // unchanged.
                    val resolvedArgs = ArrayList<Any?>(formatArgs.size)
                    for (arg in formatArgs) {
                        resolvedArgs.add(if (arg is ResolvableText) arg.resolve(resources) else arg)
                    }
                    resources.getString(R.string.post_confirmation_message_sent_join, *resolvedArgs.toTypedArray())
                }

                // The progress animation is stopped before the done animation starts. The built
                // message is handed to the done animation's listener.
                progressAnimator.cancel()
                val doneAnimator = PreviewConfirmationFragment.createDoneAnimator(fragment, fragment.binding!! as PreviewConfirmationBinding)
                doneAnimator.addListener(ConfirmationAnimatorListener(fragment, message, 0))
                doneAnimator.start()
            }
            else -> {
                // Cleanup runs once per distinct document location, in parallel on the given
                // scope. Jobs.joinAll is awaited on those jobs before loose pages are removed.
                val storage = target as DocumentStorage
                val documents = extra as List<Document>
                val scope = input as CoroutineScope
                val locations = documents.map { it.location }
                val jobs = ParallelLaunch.forEach(scope, locations.distinct(), LocationCleanupLambda(documents, storage, null, 0))
                Jobs.joinAll(jobs)

                // Only documents whose location is in Location.loosePagesLocations have their
                // pages removed. The removePages call is skipped entirely when no documents match.
                val looseDocuments = documents.filter { it.location in Location.loosePagesLocations }
                if (looseDocuments.isNotEmpty()) {
                    storage.removePages(looseDocuments.flatMap { it.pages })
                }

                // When flag is set, the action stops after cleanup, so it neither launches
                // DocumentsLambda on the storage scope nor publishes DocumentsChangedEvent.
                if (flag)
                    return
                CoroutineLaunch.launch(storage.scope, null, null, DocumentsLambda(storage, documents, null, 26), 3)
                // The ids go into a set, so documents that share an id are reported once.
                val ids = documents.map { it.id }
                EventPublisher.publish(storage.events, null, null, DocumentsChangedEvent(ids.toSet()), 3)
            }
        }
    }
}
