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
import unnamed.ActivityViewModelProducer
import unnamed.Analytics
import unnamed.AnimationState
import unnamed.AnimationStateUpdater
import unnamed.BackPressedAction
import unnamed.BackPressedCallback
import unnamed.BundleFactory as BundleBuilder
import unnamed.BundleWriter
import unnamed.ConfirmationArgsWriter
import unnamed.ConfirmationClickListener
import unnamed.ConfirmationSuspendBlock
import unnamed.DataSource
import unnamed.DataSourceImpl
import unnamed.DialogResult
import unnamed.DocumentShareAction
import unnamed.DocumentViewModelImpl
import unnamed.FlowOperator
import unnamed.FlowStage
import unnamed.InjectableFragment3
import unnamed.InstanceState
import unnamed.ItemConfig
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.OptionClickListener
import unnamed.PostConfirmationDialogFragment
import unnamed.PreviewConfirmationAction
import unnamed.PreviewConfirmationBinder
import unnamed.PreviewConfirmationLayout
import unnamed.SendTranscriptionDialog
import unnamed.ShareEventAction
import unnamed.SharedWithDialog
import unnamed.SuspendBlock
import unnamed.SyncStateCollector
import unnamed.SyncStateObserver
import unnamed.UserAccount
import unnamed.addBackPressedCallback
import unnamed.applyWindowInsets
import unnamed.collectIn
import unnamed.filterUpdates
import unnamed.launchOnLifecycle
import unnamed.lifecycleCoroutineScope
import unnamed.setActivityResult
import unnamed.setupDialog
import unnamed.shareOptions
import unnamed.startJob
import unnamed.viewModelLazy

class PreviewConfirmationFragment : InjectableFragment3<PreviewConfirmationLayout>(3) {
    lateinit var backPressedCallback: BackPressedCallback
    lateinit var userAccount: UserAccount
    lateinit var storage: DataSource
    lateinit var analytics: Analytics

    override val bindingConfig: ItemConfig = ItemConfig(0, PreviewConfirmationAction.INSTANCE, 17)

    val viewModel: DocumentViewModelImpl by viewModelLazy(
        this,
        DocumentViewModelImpl::class,
        ActivityViewModelProducer(this, 0),
        ActivityViewModelProducer(this, 1),
        ActivityViewModelProducer(this, 2),
    )

    @InstanceState
    private var shareDialogId: Long = -1L
    @InstanceState
    private var sendTranscriptionDialogId: Long = -1L
    @InstanceState
    private var postConfirmationDialogId: Long = -1L
    @InstanceState
    private var postShareDialogId: Long = -1L

    val fileType: String
        get() = arguments?.getString("fileType")
            ?.takeIf { it in Destination.FileType.all }
            ?: "PDF"

    fun showShareDialog() {
        // Reading viewModel creates it before the share dialog is built.
        viewModel
        DocumentViewModelImpl.createShareDialog(shareDialogId, shareOptions(3)).show(this, true)
    }

    /**
     * Nothing happens when there is no document, and documents without transcriptions are sent
     * directly. Otherwise the transcription dialog is shown first if any Email, OneNote, Evernote
     * or Google Drive destination has sendTranscriptions off. Its answer arrives in the dialog
     * callbacks under sendTranscriptionDialogId.
     */
    suspend fun sendDocument() {
        val document = viewModel.getDocument() ?: return
        if (!document.hasTranscriptions) {
            withDocument(DocumentShareAction(this, false, null))
            return
        }
        val destinationIds = (storage as DataSourceImpl).getDestinationIds(document)
        val source = storage
        val destinations = destinationIds.map { (source as DataSourceImpl).getDestination(it) }
        // ask first when one of these outputs has transcriptions turned off
        val promptForTranscription = destinations.any { destination ->
            when (destination.output) {
                "Email", "OneNote", "Evernote", "Google Drive" -> !destination.sendTranscriptions
                else -> false
            }
        }
        if (promptForTranscription) {
            val dialog = SendTranscriptionDialog()
            dialog.setupDialog(sendTranscriptionDialogId)
            dialog.show(this, true)
            return
        }
        withDocument(DocumentShareAction(this, false, null))
    }

    /**
     * Plays a 200 ms lift followed by a 400 ms accelerating exit. The exit offsets are the negated
     * bottom of cardStack and the space below the top of actionsPanel. A root height of 2000 with
     * actionsPanel top at 1600 gives 400.
     */
    fun createDismissAnimator(layout: PreviewConfirmationLayout): AnimatorSet {
        val currentState = AnimationState(layout)
        val raisedState = AnimationState.withOffsets(startState(layout), layout.closeButton.height * 1.25f, 0.0f, 183)
        val raiseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        raiseAnimator.duration = 200L
        raiseAnimator.interpolator = AccelerateDecelerateInterpolator()
        raiseAnimator.addUpdateListener(AnimationStateUpdater(currentState, raisedState, layout, 2))
        val exitState = AnimationState.withOffsets(
            raisedState,
            -layout.cardStack.bottom.toFloat(),
            (layout.root.height - layout.actionsPanel.top).toFloat(),
            179,
        )
        val exitAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        exitAnimator.duration = 400L
        exitAnimator.interpolator = AccelerateInterpolator()
        exitAnimator.addUpdateListener(AnimationStateUpdater(raisedState, exitState, layout, 3))
        val set = AnimatorSet()
        set.playSequentially(raiseAnimator, exitAnimator)
        return set
    }

    fun showPostConfirmationDialog(name: String, value: Boolean) {
        val dialog = PostConfirmationDialogFragment()
        val bundle = BundleBuilder(null, ConfirmationArgsWriter(name, value, this, 0)).build()
        dialog.setupDialog(postConfirmationDialogId, bundle)
        dialog.show(this, true)
    }

    /**
     * Eases in over 600 ms to a pose lifted by a quarter of the closeButton height (20 for a
     * height of 80). It then swings between that pose and one a quarter lower every 1000 ms.
     * Repeat mode 2 is REVERSE and count -1 is INFINITE, so this set never ends on its own.
     */
    fun createIdleAnimator(layout: PreviewConfirmationLayout): AnimatorSet {
        val currentState = AnimationState(layout)
        val restState = startState(layout)
        val card: View = layout.closeButton
        val raisedState = AnimationState.withOffsets(restState, -card.height / 4.0f, 0.0f, 247)
        val enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        enterAnimator.duration = 600L
        enterAnimator.interpolator = DecelerateInterpolator()
        enterAnimator.addUpdateListener(AnimationStateUpdater(currentState, raisedState, layout, 0))
        val loweredState = AnimationState.withOffsets(raisedState, card.height / 4.0f, 0.0f, 247)
        val floatAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        floatAnimator.duration = 1000L
        floatAnimator.repeatMode = 2
        floatAnimator.repeatCount = -1
        floatAnimator.interpolator = AccelerateDecelerateInterpolator()
        floatAnimator.addUpdateListener(AnimationStateUpdater(raisedState, loweredState, layout, 1))
        val set = AnimatorSet()
        set.playSequentially(enterAnimator, floatAnimator)
        return set
    }

    override fun onDialogDismissed(bundle: Bundle?, tag: Long) {
        if (tag == sendTranscriptionDialogId) {
            // Dismissing the transcription dialog launches its own block, separate from the one
            // started on confirm.
            launchOnLifecycle(LifecycleState.CREATED, ConfirmationSuspendBlock(this, null, 2))
        }
        if (tag == postConfirmationDialogId) {
            (activity as? ReviewActivity)?.finish()
            (activity as? HomeActivity)?.navigateToTab(R.id.nav_history)
        }
    }

    override fun onDialogResult(result: DialogResult, tag: Long, bundle: Bundle?) {
        if (tag == shareDialogId && result == DialogResult.CONFIRM) {
            // The screen name depends on the host: HomeActivity means the merge flow, anything
            // else the scan flow.
            val screenName = if (activity is HomeActivity) "Merge_Flow_PreConfirmation_Screen" else "Scan_Flow_PreConfirmation_Screen"
            val state = viewModel.getState(screenName, bundle)
            val stateBundle = BundleBuilder(null, BundleWriter(state, 20)).build()
            // The arguments are created when absent, so the state merged here stays with the
            // fragment.
            val args = arguments ?: Bundle().also { setArguments(it) }
            args.putAll(stateBundle)
        }
        if (tag == sendTranscriptionDialogId && result == DialogResult.CONFIRM) {
            launchOnLifecycle(LifecycleState.CREATED, ConfirmationSuspendBlock(this, null, 0))
        }
        if (tag == postConfirmationDialogId && result == DialogResult.CONFIRM) {
            (activity as? ReviewActivity)?.setActivityResult(-1)
            if (activity is HomeActivity) {
                closeFlow()
            }
        }
        if (tag == postShareDialogId && result == DialogResult.CONFIRM) {
            launchBusy(false, ConfirmationSuspendBlock(this, null, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onSyncComplete.filterUpdates().collectIn(this, SyncStateCollector(this, 23))
    }

    override fun onResume() {
        super.onResume()
        // Returns early when no sharedWith argument was passed. The dialog is shown before the
        // null entry is merged over the arguments.
        val sharedWith = arguments?.getString("sharedWith") ?: return
        showSharedWithDialog(sharedWith)

        val clearedBundle = BundleBuilder(null, BundleWriter(null, 21)).build()
        val args = arguments ?: Bundle().also { setArguments(it) }
        args.putAll(clearedBundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyWindowInsets(519)

        backPressedCallback = requireActivity().onBackPressedDispatcher
            .addBackPressedCallback(viewLifecycleOwner, false, BackPressedAction(26))

        // The enter transition stays held until startPostponedEnterTransition is called.
        postponeEnterTransition()
        binding.backButton.setOnBackClickListener(ConfirmationClickListener(this, 0))

        val binder = PreviewConfirmationBinder(
            binding.thumbnail, binding.icon, binding.shimmerTop, binding.shimmerBottom,
            binding.container, binding.overlay,
            storage::updateInfo, storage::processAsync, storage::getProcessed,
            0.0f,
        )

        val hasDestinations = (storage as DataSourceImpl).hasDestinations()
        val showFileType = !hasDestinations
        // Without destinations, the title and icon name the file type. GIF shares the image icon,
        // and any other type gets resource 0, which leaves no image.
        if (!hasDestinations) {
            binding.title.text = fileType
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

        binding.primaryButton.setOnClickListener(ConfirmationClickListener(this, 1))
        binding.secondaryButton.setOnClickListener(ConfirmationClickListener(this, 2))
        binding.closeButton.setOnClickListener(OptionClickListener(showFileType, this, 0))
        binding.shareButton.setOnClickListener(OptionClickListener(showFileType, this, 1))
        binding.doneButton.setOnClickListener(ConfirmationClickListener(this, 3))

        FlowOperator(viewModel.onSyncComplete, 1).filterUpdates()
            .collectIn(this, SyncStateObserver(this, showFileType, binder))

        val shareEvents = FlowStage(
            FlowStage(ShareAppReceiver.SHARE_EVENTS, this, 10),
            ShareEventAction(this, null, 19),
            6,
        )
        // Runs in the view's lifecycle scope, tying share-event handling to the view rather than
        // to the fragment.
        viewLifecycleOwner.lifecycleCoroutineScope().startJob(block = SuspendBlock(shareEvents, null, 13))
    }

    suspend fun withDocument(action: suspend (Document) -> Unit) {
        val document = viewModel.getDocument() ?: return
        action(document)
    }

    fun showSharedWithDialog(sharedWith: String) {
        val dialog = SharedWithDialog()
        val bundle = BundleBuilder(null, BundleWriter(sharedWith, 19)).build()
        dialog.setupDialog(postShareDialogId, bundle)
        dialog.show(this, true)
    }

    companion object {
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
