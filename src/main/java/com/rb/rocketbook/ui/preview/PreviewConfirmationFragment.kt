/*
 * Confirmation screen shown after a scan or merge preview, which sends the document and then leads
 * the user out of the flow. Its look depends on whether destination presets exist: without them it
 * shows a file type and uploads to the account's address; with them it uploads to the document's
 * selected destinations. The send path is sendDocument, then either SendTranscriptionDialog or
 * shareDocument, then the post-confirmation dialog, whose callbacks close the flow by host
 * activity. Dialog callbacks are routed by comparing their tag with four stored dialog ids. A
 * "sharedWith" argument carries a share result from onDialogResult to onResume, which shows it
 * once and clears it.
 */
package com.rb.rocketbook.ui.preview

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.rb.rocketbook.R
import com.rb.rocketbook.core.ShareAppReceiver
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.review.ReviewActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import unnamed.FragmentActivityLookup as ActivityViewModelProducer
import unnamed.ViewModelSupport.viewModelLazy
import androidx.lifecycle.lifecycleScope
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.service.work.UploadWorker
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import unnamed.AnalyticsReporter
import unnamed.AnimationState
import unnamed.BundleFactory as BundleBuilder
import unnamed.DestinationStore
import unnamed.DialogResult
import unnamed.DocumentSyncViewModel as DocumentViewModelImpl
import unnamed.TypedBindingFragment
import unnamed.InstanceState
import unnamed.FactoryHolder
import unnamed.PostConfirmationDialogFragment
import unnamed.PreviewBundleInitializer
import unnamed.PreviewClickListener
import unnamed.PreviewConfirmationAction
import unnamed.PreviewSubmitTask
import unnamed.PreviewConfirmationLayout
import unnamed.SendTranscriptionDialog
import unnamed.ShareDialogFragment as SharedWithDialog
import unnamed.UserSession as UserAccount
import unnamed.SaveJoinHelper
import unnamed.setOnApplyWindowInsets as applyWindowInsets
import unnamed.collectIn
import unnamed.finishWithResult
import unnamed.hasPresets
import unnamed.joinDestinationNames
import unnamed.launchWhenCreated
import unnamed.setup as setupDialog
import unnamed.show
import unnamed.CommonUtils2.randomAlphanumeric

class PreviewConfirmationFragment : TypedBindingFragment<PreviewConfirmationLayout>(3) {
    /**
     * Registered disabled and with an empty body, so it does not intercept back presses unless
     * something enables it.
     */
    lateinit var backPressedCallback: OnBackPressedCallback
    lateinit var userAccount: UserAccount
    lateinit var storage: DestinationStore
    lateinit var analytics: AnalyticsReporter

    override val inflator: FactoryHolder = FactoryHolder(0, PreviewConfirmationLayout::inflate, 17)

    /**
     * Built lazily on first access from the three producers; every read of viewModel below goes
     * through this delegate.
     */
    val viewModel: DocumentViewModelImpl by viewModelLazy(
        this,
        DocumentViewModelImpl::class,
        ActivityViewModelProducer(this, 0),
        ActivityViewModelProducer(this, 1),
        ActivityViewModelProducer(this, 2),
    )

    /**
     * Each id is the tag passed to setupDialog for one dialog; onDialogResult and
     * onDialogDismissed tell the dialogs apart by comparing against these.
     */
    @InstanceState
    private var shareDialogId: Long = -1L
    @InstanceState
    private var sendTranscriptionDialogId: Long = -1L
    @InstanceState
    private var postConfirmationDialogId: Long = -1L
    @InstanceState
    private var postShareDialogId: Long = -1L

    /**
     * Used only if the argument is one of Destination.FileType.All; a missing, null or unlisted
     * value falls back to "PDF".
     */
    val fileType: String
        get() = arguments?.getString("fileType")
            ?.takeIf { it in Destination.FileType.All }
            ?: "PDF"

    fun showShareDialog() {
        viewModel
        // The dialog is tagged with shareDialogId, so its CONFIRM is handled in onDialogResult.
        DocumentViewModelImpl.createShareDialog(shareDialogId, randomAlphanumeric(3)).show(this, true)
    }

    /**
     * With no current document nothing happens. A document without transcriptions is shared at
     * once without them. Otherwise the selected destinations are looked up, with mapNotNull
     * dropping ids that resolve to nothing.
     */
    suspend fun sendDocument() {
        val document = viewModel.document ?: return
        if (!document.hasTranscriptions) {
            withDocument { shareDocument(it, false) }
            return
        }
        val destinationIds = storage.getDocumentSelection(document)
        val destinations = destinationIds.mapNotNull { storage.findDestination(it) }
        // ask first when one of these outputs has transcriptions turned off
        val promptForTranscription = destinations.any { destination ->
            when (destination.output) {
                "Email", "OneNote", "Evernote", "Google Drive" -> !destination.sendTranscriptions
                else -> false
            }
        }
        // Returns after showing the dialog; sending then continues from that dialog's result or
        // dismiss callback, not here.
        if (promptForTranscription) {
            val dialog = SendTranscriptionDialog()
            dialog.setupDialog(sendTranscriptionDialogId)
            dialog.show(this, true)
            return
        }
        withDocument { shareDocument(it, false) }
    }

    /**
     * Plays a 200 ms raise followed by a 400 ms exit. Each step blends from its start state to its
     * target by the animated fraction. The raise target is startState shifted by 1.25 times the
     * close button's height, so a 40 px button gives 50. The exit target shifts further by minus
     * the card stack's bottom and by the gap below the actions panel, so root height 1000 with
     * panel top 800 gives 200.
     */
    fun createDismissAnimator(layout: PreviewConfirmationLayout): AnimatorSet {
        val currentState = AnimationState(layout)
        val raisedState = AnimationState.copy(startState(layout), layout.closeButton.height * 1.25f, 0.0f, 183)
        val raiseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        raiseAnimator.duration = 200L
        raiseAnimator.interpolator = AccelerateDecelerateInterpolator()
        // Both states are captured when the animator is built, so layout changes made afterwards
        // are not reflected.
        raiseAnimator.addUpdateListener({ raisedState.interpolate(currentState, it.animatedFraction).applyTo(layout) })
        val exitState = AnimationState.copy(
            raisedState,
            -layout.cardStack.bottom.toFloat(),
            (layout.root.height - layout.actionsPanel.top).toFloat(),
            179,
        )
        val exitAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        exitAnimator.duration = 400L
        exitAnimator.interpolator = AccelerateInterpolator()
        exitAnimator.addUpdateListener({ exitState.interpolate(raisedState, it.animatedFraction).applyTo(layout) })
        val set = AnimatorSet()
        set.playSequentially(raiseAnimator, exitAnimator)
        return set
    }

    fun showPostConfirmationDialog(name: String, value: Boolean) {
        val dialog = PostConfirmationDialogFragment()
        // The name and flag are packed into the dialog's arguments; the dialog is tagged
        // postConfirmationDialogId for the callbacks below.
        val bundle = BundleBuilder(null, PreviewBundleInitializer(name, value, this, 0)).build()
        dialog.setupDialog(postConfirmationDialogId, bundle)
        dialog.show(this, true)
    }

    fun createIdleAnimator(layout: PreviewConfirmationLayout): AnimatorSet {
        val currentState = AnimationState(layout)
        val restState = startState(layout)
        val card: View = layout.closeButton
        // With a 40 px close button, a quarter height is 10, so the raised state sits 10 above the
        // rest state.
        val raisedState = AnimationState.copy(restState, -card.height / 4.0f, 0.0f, 247)
        val enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        enterAnimator.duration = 600L
        enterAnimator.interpolator = DecelerateInterpolator()
        enterAnimator.addUpdateListener({ raisedState.interpolate(currentState, it.animatedFraction).applyTo(layout) })
        // Shifted back by the same quarter height, so the float oscillates between raisedState and
        // a state level with the rest position.
        val loweredState = AnimationState.copy(raisedState, card.height / 4.0f, 0.0f, 247)
        val floatAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        floatAnimator.duration = 1000L
        // 2 is ValueAnimator.REVERSE and -1 is ValueAnimator.INFINITE, so the float bobs back and
        // forth until cancelled and the set never ends by itself.
        floatAnimator.repeatMode = 2
        floatAnimator.repeatCount = -1
        floatAnimator.interpolator = AccelerateDecelerateInterpolator()
        floatAnimator.addUpdateListener({ loweredState.interpolate(raisedState, it.animatedFraction).applyTo(layout) })
        val set = AnimatorSet()
        set.playSequentially(enterAnimator, floatAnimator)
        return set
    }

    override fun onDialogDismissed(tag: Long) {
        // The checks are independent ifs, so each id whose value equals the tag runs its branch.
        if (tag == sendTranscriptionDialogId) {
            launchWhenCreated(false, PreviewConfirmationAction(this, null, 2))
        }
        // Dismissing the post-confirmation dialog finishes a ReviewActivity host or sends a
        // HomeActivity host to the history tab; other hosts are left as they are.
        if (tag == postConfirmationDialogId) {
            (activity as? ReviewActivity)?.finish()
            (activity as? HomeActivity)?.let { HomeActivity.navigateToTab(it, R.id.nav_history, 2) }
        }
    }

    override fun onDialogResult(result: DialogResult, tag: Long, bundle: Bundle?) {
        if (tag == shareDialogId && result == DialogResult.CONFIRM) {
            // The analytics screen name depends on the host: HomeActivity means the merge flow,
            // any other host the scan flow.
            val screenName = if (activity is HomeActivity) "Merge_Flow_PreConfirmation_Screen" else "Scan_Flow_PreConfirmation_Screen"
            val state = viewModel.handleShareResult(screenName, bundle)
            val stateBundle = BundleBuilder(null) { putString("sharedWith", state) }.build()
            // Arguments are created if missing, so onResume can find "sharedWith" and show the
            // shared-with dialog.
            val args = arguments ?: Bundle().also { setArguments(it) }
            args.putAll(stateBundle)
        }
        if (tag == sendTranscriptionDialogId && result == DialogResult.CONFIRM) {
            launchWhenCreated(false, PreviewConfirmationAction(this, null, 0))
        }
        if (tag == postConfirmationDialogId && result == DialogResult.CONFIRM) {
            (activity as? ReviewActivity)?.finishWithResult(-1)
            if (activity is HomeActivity) {
                closeFlow()
            }
        }
        if (tag == postShareDialogId && result == DialogResult.CONFIRM) {
            launchWhenCreated(false, PreviewConfirmationAction(this, null, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collected over the fragment's lifetime rather than the view's, so the flow closes once
        // the document becomes null even without a view.
        viewModel.documentFlow.collectIn(this) { document -> if (document == null) closeFlow() }
    }

    override fun onResume() {
        super.onResume()
        // With no pending "sharedWith" value, nothing is shown.
        val sharedWith = arguments?.getString("sharedWith") ?: return
        showSharedWithDialog(sharedWith)

        // Overwritten with null right after showing, so the next onResume returns early and the
        // dialog appears once per share result.
        val clearedBundle = BundleBuilder(null) { putString("sharedWith", null) }.build()
        val args = arguments ?: Bundle().also { setArguments(it) }
        args.putAll(clearedBundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyWindowInsets(519)

        backPressedCallback = requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, false) {}

        // Stays postponed until bindDocument calls startPostponedEnterTransition, which needs a
        // non-null document from the flow.
        postponeEnterTransition()
        binding.backButton.setOnBackClickListener { navigateUp() }


        // Without presets, the title and icon show the file type and the subtitle and footer are
        // visible; with presets all of these stay as laid out and the subtitle and footer are
        // hidden.
        val hasDestinations = storage.hasPresets
        val showFileType = !hasDestinations
        if (!hasDestinations) {
            binding.title.text = fileType
            // JPG and GIF share the image icon; any other type passes 0, which leaves the
            // ImageView without a drawable.
            binding.typeIcon.setImageResource(
                when (fileType) {
                    "PDF" -> R.drawable.file_type_file
                    "JPG" -> R.drawable.file_type_image
                    "GIF" -> R.drawable.file_type_image
                    else -> 0
                }
            )
        }

        binding.subtitle.visibility = if (hasDestinations) View.GONE else View.VISIBLE
        binding.footer.visibility = if (hasDestinations) View.GONE else View.VISIBLE

        // Launched in a coroutine because sendDocument suspends.
        binding.primaryButton.setOnClickListener { launchWhenCreated(false) { sendDocument() } }
        binding.secondaryButton.setOnClickListener { showShareDialog() }
        binding.closeButton.setOnClickListener(PreviewClickListener(showFileType, this, 0))
        binding.shareButton.setOnClickListener(PreviewClickListener(showFileType, this, 1))
        binding.doneButton.setOnClickListener { closeFlow() }

        // Nulls are filtered here because the onCreate collector already handles a null document
        // by closing the flow.
        viewModel.documentFlow.filterNotNull()
            .collectIn(viewLifecycleOwner) { document -> bindDocument(document, showFileType) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Events arriving while the fragment is not resumed are dropped by the filter, not
            // kept; the event's second value is the shared-with text.
            ShareAppReceiver.sharedEvents.filter { isResumed }.collect { event -> showSharedWithDialog(event.second) }
        }
    }

    suspend fun withDocument(action: suspend (Document) -> Unit) {
        // Reads the document at call time; if it is null, the action is skipped.
        val document = viewModel.document ?: return
        action(document)
    }

    fun showSharedWithDialog(sharedWith: String) {
        val dialog = SharedWithDialog()
        val bundle = BundleBuilder(null) { putString("sharedWith", sharedWith) }.build()
        dialog.setupDialog(postShareDialogId, bundle)
        dialog.show(this, true)
    }

    /**
     * Sends the document, submitted first (out of its loose location, so history lists it):
     * without destinations as the chosen file type to the account's own address, otherwise to the
     * document's selected destinations (with transcriptions when [withTranscriptions]); then the
     * post-confirmation message names where it went.
     */
    suspend fun shareDocument(document: Document, withTranscriptions: Boolean) {
        // Submission runs before the upload is marked pending and queued.
        runAction(PreviewSubmitTask(this, false, null))
        val source = storage
        source.setPendingUpload(document.id, true)
        // Without presets the upload uses fileType and no destinations, so the message below falls
        // back to the account's email.
        val destinations = if (!source.hasPresets) {
            UploadWorkUtils.enqueueDocumentWithFileType(requireContext(), document, fileType)
            emptyList()
        } else {
            val icons = source.getDocumentSelection(document)
            // One UploadInfo carries all selected destination ids for this document.
            UploadWorkUtils.enqueueUploads(requireContext(), listOf(
                UploadWorker.UploadInfo(document.id, icons, false, false, null, withTranscriptions, null, null)))
            icons.mapNotNull { source.findDestination(it) }
        }
        SaveJoinHelper().joinDocuments(storage, listOf(document))
        // Example: two destinations choose the plural for quantity 2, and the count and the joined
        // names fill the message.
        val message = if (destinations.isEmpty()) getString(R.string.preview_confirmation_sent_to, userAccount.getEmail())
        else resources.getQuantityString(R.plurals.post_confirmation_message_just_sent, destinations.size,
            destinations.size, joinDestinationNames(destinations, this::getString))
        showPostConfirmationDialog(message, true)
    }

    /** Runs one of the screen's tasks (PreviewSubmitTask, FragmentTask). */
    suspend fun runAction(task: suspend () -> Unit) = task()

    /** Shows the document's first page and page count, then lets the postponed enter transition run. */
    fun bindDocument(document: Document, showFileType: Boolean) {
        // Only the first page is shown. A missing page file or an undecodable image leaves the
        // thumbnail with a null bitmap.
        val page = document.pages.firstOrNull()
        if (page != null) {
            val file = storage.getPageFile(page)
            binding.thumbnail.setImageBitmap(file.takeIf { it.exists() }?.inputStream()?.use { android.graphics.BitmapFactory.decodeStream(it) })
        }
        binding.counterView.text = document.pages.size.toString()
        // The counter is hidden for 0 or 1 pages; 3 pages shows "3".
        binding.counterView.visibility = if (document.pages.size > 1) View.VISIBLE else View.GONE
        startPostponedEnterTransition()
    }

    /** Leaves the send flow: the review host closes, the home host goes to the history tab. */
    fun closeFlow() {
        // A PreviewActivity host finishes with -1 (RESULT_OK); an unrecognised host navigates up.
        val host = activity
        when (host) {
            is ReviewActivity -> host.finish()
            is HomeActivity -> HomeActivity.navigateToTab(host, R.id.nav_history, 2)
            is PreviewActivity -> host.finishWithResult(-1)
            else -> navigateUp()
        }
    }

    companion object {
        /** The confirmation with destinations set up: the scan is sent to them. */
        @JvmStatic
        suspend fun confirm(fragment: PreviewConfirmationFragment) = fragment.sendDocument()

        /**
         * offsetX centres the preview image within the thumbnail frame: with frame left 20, frame
         * width 300, image width 200 and image left 10, it is (300 - 200) / 2 + 20 - 10 = 60.
         * offsetY uses the same 1.25 × close button height as the dismiss raise.
         */
        @JvmStatic
        fun startState(layout: PreviewConfirmationLayout): AnimationState {
            val frame: View = layout.thumbnailContainer
            val left = frame.left.toFloat()
            val width = frame.width
            val image: View = layout.previewImage
            val offsetX = (width - image.width) / 2.0f + left - image.left
            val offsetY = layout.closeButton.height * 1.25f
            return AnimationState(0.0f, 0.0f, 0.75f, 0.0f, offsetX, 0.0f, offsetY, 0.5f)
        }
    }
}
