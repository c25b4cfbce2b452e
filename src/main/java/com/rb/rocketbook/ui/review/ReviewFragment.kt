/*
 * Shows the review screen for loose scans gathered from two loose locations, where the user can
 * delete, rename, tag, share or send them. onStart replaces the `documents` list from the store,
 * and onResume registers the fragment as a store observer and merges updates into that list;
 * onPause unregisters it. Each of these paths, and each store callback that finds a relevant
 * change, ends in refreshUi, which redraws from `documents` or closes the activity when it is
 * empty. Dialogs are told apart by the ids kept in the InstanceState fields, and onDialogResult
 * dispatches each confirmed result by comparing the id. Sending sets the location, marks and
 * enqueues the documents, then shows a post-confirmation dialog whose dismissal closes the review.
 */
package com.rb.rocketbook.ui.review

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import com.rb.rocketbook.R
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import java.util.UUID
import javax.inject.Inject
import unnamed.ActionDialogFragment
import unnamed.AnalyticsReporter
import unnamed.ReviewOptionsFragment
import unnamed.BundleFactory
import unnamed.DestinationStore
import unnamed.DialogResult
import unnamed.launchWhenCreated
import unnamed.DocumentSyncViewModel
import unnamed.HintEditFragment
import unnamed.TypedBindingFragment
import unnamed.InstanceState
import unnamed.ItemAnimatorBuilder
import unnamed.FactoryHolder
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.MultiViewTypeAdapter
import unnamed.PostConfirmationDialogFragment
import unnamed.ReviewConfirmationFragment
import unnamed.ReviewFragmentBinding
import unnamed.SyncRepository
import unnamed.applyTagResult
import unnamed.attachToScrollView
import unnamed.backView
import unnamed.deleteDocuments
import unnamed.findDialog
import unnamed.getDestinations
import unnamed.headerView
import unnamed.markDocuments
import unnamed.mergePageUpdates
import unnamed.moreView
import unnamed.newInstance
import unnamed.onUploadResult
import unnamed.prepare
import unnamed.refreshPages
import unnamed.showIfAbsent
import unnamed.submit
import unnamed.fetchLooseMergeDocuments
import unnamed.titleView
import unnamed.createdAt
import unnamed.finishWithResult
import unnamed.launchOnLifecycle as launchWhenState
import unnamed.mergeDocumentUpdates
import unnamed.observe
import unnamed.setDocumentsLocation

class ReviewFragment :
    TypedBindingFragment<ReviewFragmentBinding>(1),
    SyncRepository
{
    // Action keys matched against the string that the options dialog returns under
    // "BaseDialogFragment_result" in onDialogResult.
    companion object {
        const val REVIEW_RENAME = "reviewRename"
        const val REVIEW_TAG = "reviewTag"
        const val REVIEW_SHARE = "reviewShare"
        const val REVIEW_DELETE = "reviewDelete"
    }

    @Inject
    lateinit var storage: DestinationStore

    @Inject
    lateinit var analytics: AnalyticsReporter

    lateinit var adapter: MultiViewTypeAdapter

    // Current scans; loadLooseScans replaces the list and refreshDocuments merges updates into it,
    // while refreshUi, confirmSend and the store callbacks read it, and refreshUi closes the
    // review whenever it is empty.
    var documents: List<Document> = emptyList()

    override val inflator = FactoryHolder(0, ReviewFragmentBinding::inflate, 17)

    val viewModel: DocumentSyncViewModel by activityViewModels()

    // Each dialog field starts at -1 and is only ever compared with the dialogId passed to
    // onDialogResult and onDialogDismissed.
    @InstanceState
    private var deleteScansDialogId: Long = -1L
    @InstanceState
    private var moreOptionsDialogId: Long = -1L
    @InstanceState
    private var shareDialogId: Long = -1L
    @InstanceState
    private var addTagDialogId: Long = -1L
    @InstanceState
    private var renameDialogId: Long = -1L
    @InstanceState
    private var preConfirmationDialogId: Long = -1L
    @InstanceState
    private var postConfirmationDialogId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here so it exists before onViewCreated attaches it to the
        // recycler view.
        adapter = MultiViewTypeAdapter(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerObserver in onResume, so the store observer is registered only
        // between resume and pause.
        storage.unregisterObserver(this)
    }

    override fun onResume() {
        super.onResume()
        storage.registerObserver(this)

        // Merges store changes into the list already loaded, rather than reloading it, before
        // redrawing.
        launchWhenCreated(true) {
            refreshDocuments()
            refreshUi()
        }
    }

    override fun onStart() {
        super.onStart()

        launchWhenCreated(true) {
            // Replaces `documents` with a fresh, sorted load from the store before redrawing.
            loadLooseScans()
            refreshUi()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The transition is released by startPostponedEnterTransition in refreshUi once the
        // adapter has taken the list.
        postponeEnterTransition()
        // Back presses go through closeReview, which finishes the activity only when it is a
        // ReviewActivity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            closeReview()
        }

        (binding!!.toolbar.headerView.moreView as AppCompatImageView).visibility = View.VISIBLE
        (binding!!.toolbar.headerView.backView as AppCompatImageView).visibility = View.GONE

        // The toolbar's more button opens the delete-all confirmation; per-document options come
        // from showDocumentOptions.
        binding!!.toolbar.setOnMoreClickListener { showDeleteDialog() }
        binding!!.toolbar.setOnBackClickListener { closeReview() }

        // The send button's label depends on destinations, so a location change triggers a redraw.
        viewModel.locationChanges
            .observe(viewLifecycleOwner) { refreshUi() }

        binding!!.toolbarHeader.attachToScrollView(viewLifecycleOwner, binding!!.recyclerView)
        binding!!.recyclerView.adapter = adapter

        // Item changes are shown without change animations
        val animatorBuilder = ItemAnimatorBuilder()
        animatorBuilder.supportsChangeAnimations = false
        binding!!.recyclerView.itemAnimator = animatorBuilder.build()

        binding!!.sendButton.setOnClickListener { confirmSend() }
    }

    fun showDeleteDialog() {
        val dialog = ActionDialogFragment()
        val args = BundleFactory(null) { }.create()
        // A confirmed result with this id deletes every document in `documents`.
        dialog.showIfAbsent(deleteScansDialogId, args)
        dialog.showInChildManager(this, true)
    }

    fun closeReview() {
        (activity as? ReviewActivity)?.finish()
    }

    fun showDocumentOptions(document: Document) {
        // The selected document is held in the activity-scoped view model so the delete, rename
        // and tag results later act on it.
        viewModel.setDocument(document)

        val dialog = ReviewOptionsFragment()
        dialog.showIfAbsent(moreOptionsDialogId, null)
        dialog.showInChildManager(this, true)
    }

    fun confirmSend() {
        // Example: three documents with destinations {A, B}, {B} and none give documentCount 2 and
        // destinationCount 2, because the set removes the duplicate B.
        val documentCount = documents.count { storage.getDestinations(it).isNotEmpty() }
        val destinationCount = documents.flatMap { storage.getDestinations(it) }.toSet().size

        if (documentCount > 0) {
            val dialog = ReviewConfirmationFragment()
            val args = BundleFactory(null) {
                this.documentCount = documentCount
                this.destinationCount = destinationCount
            }.create()
            dialog.showIfAbsent(preConfirmationDialogId, args)
            dialog.showInChildManager(this, true)
            return
        }
        // With no document having a destination, sending runs at once without a confirmation
        // dialog, so every document is only stored.
        launchWhenCreated(true) {
            sendDocuments(documents)
        }
    }

    fun refreshUi() {
        // Two or more documents keep the screen open; exactly one calls navigateUp, and the header
        // and list are still updated afterwards.
        if (documents.isEmpty()) {
            closeReview()
        } else if (documents.size == 1) {
            navigateUp()
        }

        val toolbar = binding!!.toolbar
        val count = documents.size
        toolbar.headerView.titleView.text = toolbar.resources.getQuantityString(R.plurals.review_title, count, count)

        // The button reads "send" if at least one document has a destination, otherwise the store
        // label.
        binding!!.sendButton.setText(if (documents.flatMap { storage.getDestinations(it) }.isNotEmpty()) R.string.send else R.string.review_store_scans)

        // The trailing null item is the list footer
        adapter.submit(documents.map { it.copyAll() } + null) {
            // Runs after the adapter accepts the list, releasing the transition postponed in
            // onViewCreated.
            startPostponedEnterTransition()
        }
    }

    suspend fun refreshDocuments() {
        storage.mergeDocumentUpdates(documents)
    }

    suspend fun sendDocuments(documentsToSend: List<Document>) {
        // The location is set and page updates are merged before splitting, so the partition sees
        // the stored state.
        storage.setDocumentsLocation(documentsToSend, viewModel.resolveLocation())
        storage.mergePageUpdates()

        (activity as? ReviewActivity)?.hasUnsavedScans = false

        // Documents with destinations are sent, the rest are only stored
        val (sentDocuments, storedDocuments) = documentsToSend
            .partition { storage.getDestinations(it).isNotEmpty() }

        // Only documents with destinations are marked; the stored-only ones are tracked in
        // analytics instead.
        storage.markDocuments(sentDocuments.map { it.id }, true)

        // Every document passed in is enqueued, including those that are only stored.
        UploadWorkUtils.enqueueDocumentsDefault(requireContext(), documentsToSend, storage, 0)

        storedDocuments.forEach { analytics.trackDocumentSynced(it, emptySet()) }

        // Called before the dialog is created and shown; the dialog's message counts only sent
        // documents, so sending zero uses the plural for 0.
        PostConfirmationDialogFragment.prepare(storage, documentsToSend)

        val dialog = PostConfirmationDialogFragment()
        val message = resources.getQuantityString(
            R.plurals.post_confirmation_message_sent_multi,
            sentDocuments.size,
            sentDocuments.size
        )
        val args = BundleFactory(null) {
            this.documents = sentDocuments
            this.message = message
        }.create()
        dialog.showIfAbsent(postConfirmationDialogId, args)
        dialog.showInChildManager(this, true)
    }

    suspend fun loadLooseScans() {
        // Scans from both loose locations are combined and sorted oldest first by createdAt.
        val looseScans = storage.fetchLooseMergeDocuments(Location.LOOSE_ROCKETBOOK, Location.LOOSE_BEACONS)
        documents = looseScans.sortedBy { it.createdAt }
    }

    // Logout needs no handling on this screen.
    override suspend fun onLoggedOut() {
    }

    override fun onDialogDismissed(dialogId: Long) {
        // Dismissing the post-confirmation dialog, as well as confirming it, ends the review.
        if (dialogId == postConfirmationDialogId) {
            closeReview()
        }
    }

    // The checks run in sequence, and each acts only when both the id and CONFIRM match; a
    // confirmed options result with null data returns from the whole method.
    override fun onDialogResult(result: DialogResult, dialogId: Long, data: Bundle?) {
        val confirm = DialogResult.CONFIRM
        if (dialogId == deleteScansDialogId && result == confirm) {
            launchWhenCreated(true) {
                storage.deleteDocuments(documents)
            }
        }
        if (dialogId == moreOptionsDialogId && result == confirm) {
            if (data == null) {
                return
            }
            // A missing action string ends handling silently.
            val action = data.getString("BaseDialogFragment_result") ?: return
            when (action) {
                REVIEW_DELETE -> launchWhenCreated(true) {
                    viewModel.document?.let { storage.deleteDocuments(listOf(it)) }
                }
                REVIEW_RENAME -> {
                    val current = viewModel.document
                    // With no selected document the rename dialog is not shown at all.
                    val dialog = if (current == null) {
                        null
                    } else {
                        HintEditFragment().also {
                            it.showIfAbsent(renameDialogId, BundleFactory(null) { document = current }.create())
                        }
                    }
                    dialog?.showInChildManager(this, true)
                }
                REVIEW_TAG -> {
                    // The tag dialog is looked up by id through the view model, and nothing is
                    // shown if none is found.
                    val dialog = viewModel.findDialog(addTagDialogId)
                    dialog?.showInChildManager(this, true)
                }
                REVIEW_SHARE -> {
                    // Share results come back under shareDialogId and go to onUploadResult with
                    // the flow name below.
                    viewModel.newInstance(shareDialogId, null).showInChildManager(this, true)
                }
            }
        }
        if (dialogId == shareDialogId && result == confirm) {
            viewModel.onUploadResult("Scan_Flow_MultiDoc_List", data)
        }
        if (dialogId == addTagDialogId && result == confirm) {
            viewModel.applyTagResult("Review_Screen", data)
        }
        if (dialogId == renameDialogId && result == confirm) {
            val name = data?.getString("BaseDialogFragment_result")
            // A rename result without a string is ignored.
            if (name != null) {
                viewModel.renameDocument(name)
            }
        }
        // Confirming the pre-confirmation dialog sends the whole current list.
        if (dialogId == preConfirmationDialogId && result == confirm) {
            launchWhenCreated(true) {
                sendDocuments(documents)
            }
        }
        // -1 is the value of Activity.RESULT_OK, so the host activity finishes as successful.
        if (dialogId == postConfirmationDialogId && result == confirm) {
            (activity as? ReviewActivity)?.finishWithResult(-1)
        }
    }

    override suspend fun onPagesAdded(inserted: Set<UUID>, updated: Set<UUID>) {
        // Example: a document with tags t1 and t2 refreshes only if t1 or t2 is in `updated`; the
        // `inserted` set is not consulted.
        val tags = documents.flatMap { it.tags }
        if (tags.none { updated.contains(it.id) }) {
            return
        }
        refreshDocuments()
        // Store work runs immediately, but the redraw waits until the fragment is resumed.
        launchWhenState(LifecycleState.RESUMED) { refreshUi() }
    }

    override suspend fun onPagesRemoved(inserted: Set<UUID>, updated: Set<UUID>, deleted: Set<UUID>) {
        val hasUpdated = documents.any { updated.contains(it.id) }
        val hasDeleted = documents.any { deleted.contains(it.id) }
        if (!hasUpdated && !hasDeleted) {
            return
        }
        // A deletion changes which scans exist, so the list is reloaded from the store; plain
        // updates are merged in place.
        if (hasDeleted) {
            loadLooseScans()
        } else {
            refreshDocuments()
        }
        launchWhenState(LifecycleState.RESUMED) { refreshUi() }
    }

    override suspend fun onPagesModified(inserted: Set<UUID>, updated: Set<UUID>, deleted: Set<UUID>) {
        // The lazy sequence stops at the first page found in `updated` or `deleted`.
        val pageChanged = documents.asSequence()
            .flatMap { it.pages }
            .any { updated.contains(it.id) || deleted.contains(it.id) }
        if (!pageChanged) {
            return
        }
        refreshDocuments()
        launchWhenState(LifecycleState.RESUMED) { refreshUi() }
    }

    override suspend fun onPagesUpdated(documentIds: Set<UUID>, pageIds: Set<UUID>) {
        val syncedDocuments = documents.filter { documentIds.contains(it.id) }
        // Only the first page of each document is checked against the synced page ids.
        val syncedPages = documents
            .mapNotNull { it.pages.firstOrNull() }
            .filter { pageIds.contains(it.id) }
        if (syncedDocuments.isEmpty() && syncedPages.isEmpty()) {
            return
        }
        storage.updateDocuments(syncedDocuments)
        storage.refreshPages(syncedPages)
        launchWhenState(LifecycleState.RESUMED) { refreshUi() }
    }

    // Moves are ignored here; location changes are picked up through the view model's
    // locationChanges.
    override suspend fun onPageMoved(id: UUID, from: Location, to: Location) {
    }
}
