/*
 * Plays a carousel of tutorial videos for one how-to workflow passed in the "workflow" argument,
 * then walks the user through follow-up dialogs. The carousel helper is built in onViewCreated.
 * Its position is saved with the binding state and restored in onStart. Its player is paused,
 * resumed and released in step with the lifecycle and with network callbacks. When the carousel
 * finishes, handleCompletion may offer to hide the workflow from the home screen, then shows a
 * done-screen dialog whose button opens a deeplink through HomeActivity.
 */
package com.rb.rocketbook.ui.home.workflow

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import unnamed.AnalyticsEvent as AnalyticsProperties
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.TypedBindingFragment
import unnamed.ActionDialogFragment
import unnamed.FactoryHolder as BindingFactory
import unnamed.BundleFactory as BundleBuilder
import unnamed.CustomToast
import unnamed.DialogResult
import unnamed.DoneScreen
import unnamed.InstanceState
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.SuspendCallback as NetworkStateListener
import unnamed.ListenerRegistry as NetworkStateMonitor
import unnamed.UserTutorialFragmentBinding
import unnamed.VideoCache
import unnamed.VideoInfo
import unnamed.VideoTutorialCarouselHelper
import unnamed.WorkflowSection
import unnamed.Workflow
import unnamed.WorkflowVisibilityStore
import unnamed.ObjectsUtil
import unnamed.dimenPixels
import unnamed.setOnApplyWindowInsets
import unnamed.getParcelableCompat
import unnamed.launchOnLifecycle

@AndroidEntryPoint
class HowToCarouselFragment : TypedBindingFragment<UserTutorialFragmentBinding>(1), NetworkStateListener {
    /**
     * Registered in onResume and removed in onPause, so network callbacks arrive only while the
     * fragment is resumed.
     */
    @Inject lateinit var networkManager: NetworkStateMonitor
    @Inject lateinit var analytics: AnalyticsReporter
    @Inject lateinit var videoCache: VideoCache
    private val viewBindingProperty = BindingFactory(0, UserTutorialFragmentBinding::inflate, 17)
    /**
     * Dialog ids are kept as instance state and passed to setDialogArgs; the dialog callbacks
     * compare the incoming id against these fields to pick their branch.
     */
    @field:InstanceState
    private var workflowHideDialogId = -1L
    @field:InstanceState
    private var actionDoneDialogId = -1L

    /**
     * Scoped to the activity, so hidden ids changed here are seen by other fragments of the same
     * activity.
     */
    private val viewModel: WorkflowVisibilityStore by activityViewModels()
    /**
     * Null until onViewCreated and again after onDestroyView; each use goes through a null check,
     * so callbacks outside the view's lifetime do nothing.
     */
    private var videoTutorialHelper: VideoTutorialCarouselHelper? = null

    override val inflator: BindingFactory get() {
        return viewBindingProperty
    }

    /**
     * Stores the carousel position in a nested bundle. With no helper the nested bundle is null,
     * and onStart then returns without restoring anything.
     */
    override fun saveBindingState(binding: UserTutorialFragmentBinding, outState: Bundle) {
        val helper = videoTutorialHelper
        outState.putBundle(
            "videoTutorialHelper",
            helper?.let { current ->
                BundleBuilder(null) { putInt("carouselPosition", current.currentPosition) }.build()
            }
        )
    }

    /**
     * Null when the argument is missing or the workflow has no section; onCreate leaves the screen
     * in that case.
     */
    private fun getCurrentStep(): WorkflowSection? {
        return getWorkflow()?.details?.section
    }

    private fun getWorkflow(): Workflow? {
        return arguments?.getParcelableCompat("workflow", Workflow::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a section there are no videos to show, so the screen is left at once.
        if (getCurrentStep() == null) {
            navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is freed together with the view; clearing the field stops onPause, onResume
        // and onAvailable from touching it afterwards.
        videoTutorialHelper?.let { it.videoView.player.release() }
        videoTutorialHelper = null
    }

    override fun onPause() {
        super.onPause()
        networkManager.removeCallback(this)
        // Playback stops without releasing the player, so onResume can continue from the same
        // point.
        videoTutorialHelper?.let { it.videoView.player.playWhenReady = false }
    }

    override fun onResume() {
        super.onResume()
        networkManager.addCallback(this, false)
        videoTutorialHelper?.apply {
            val player = videoView.player
            // 1 is the idle playback state
            if (player.playbackState == 1) {
                // Only an idle player is prepared again; one already buffering or ready just
                // resumes.
                player.prepare()
            }
            player.playWhenReady = true
        }
    }

    override fun onStart() {
        super.onStart()
        // The saved state is consumed once, so a later onStart, such as after returning from the
        // background, keeps the current carousel position.
        val state = savedBindingState ?: return
        savedBindingState = null
        videoTutorialHelper?.apply {
            // This return leaves onStart itself, not just the apply block.
            val videoAnimationState = state.getBundle("videoTutorialHelper") ?: return
            val pos = videoAnimationState.getInt("carouselPosition", 0)
            // The carousel and its indicator both jump without animation; for example, a saved
            // position of 2 shows the third video directly.
            goToPosition(pos, false)
            binding.pagerIndicator.setCurrentPosition(pos, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnApplyWindowInsets(519)

        // Builds one VideoInfo per step of the section from the step's filename and title; with no
        // section the list is empty.
        val videos = getCurrentStep()?.let { section -> section.steps.map {
            VideoInfo(
                videoCache.dataSourceFactory,
                section.titleRes,
                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/${it.filename}?alt=media",
                it.title,
            )
        } }.orEmpty()

        val helper = VideoTutorialCarouselHelper(
            videoCache.dataSourceFactory,
            binding.root,
            videos
        )
        helper.onFinished = { handleCompletion() }
        // Releases the player of any helper still held from an earlier view before it is replaced.
        videoTutorialHelper?.let { it.videoView.player.release() }
        videoTutorialHelper = helper
        // The back button finishes the hosting activity; isAdded skips the call if the fragment is
        // no longer attached.
        binding.toolbar.setOnBackClickListener {
            if (isAdded) {
                activity?.finish()
            }
        }
    }

    /**
     * Called through the helper's onFinished. Tracks completion for the topic, then chooses what
     * comes next. With no workflow the screen is left. A workflow still listed on the home screen
     * gets the hide dialog first. Any other workflow goes straight to the done-screen dialog.
     */
    private fun handleCompletion() {
        getCurrentStep()?.let {
            analytics.track(
                "How_To_Completed",
                AnalyticsProperties().apply {
                    add("How_To_Topic", analytics.getResourceString(it.titleRes), AnalyticsProvider.All)
                },
                AnalyticsProvider.Mixpanel
            )
        }

        val workflow = getWorkflow()
        if (workflow == null) {
            navigateUp()
        } else if (WorkflowVisibilityStore.filterWorkflows(viewModel.hiddenIds).contains(workflow)) {
            // Offer to hide a workflow that is still shown on the home screen
            val dialog = ActionDialogFragment()
            // Back presses and outside taps cannot close this dialog.
            dialog.isCancelable = false
            val dialogState = BundleBuilder(null) { putString("workflow", workflow.id); putInt("titleRes", R.string.workflow_hide_title) }.build()
            dialog.setDialogArgs(workflowHideDialogId, dialogState)
            dialog.showInChildManager(this, true)
        } else {
            showActionDialog(workflow.details.section?.doneScreen)
        }
    }

    override fun onDialogResult(dialogResult: DialogResult, dialogId: Long, resultBundle: Bundle?) {
        // Confirming adds the id to the hidden set. The new set is written under "hideFromHome"
        // with commit, which writes synchronously, and is then published to hiddenWorkflowsState.
        if (dialogId == workflowHideDialogId && dialogResult == DialogResult.CONFIRM) {
            val store = viewModel
            val workflow = getWorkflow() ?: return
            // Set addition, so an id that is already hidden is not duplicated.
            val hidden = store.hiddenIds + workflow.id
            store.hiddenIds = hidden
            val prefs = store.prefsLazy.value
            val editor = prefs.edit()
            editor.putStringSet("hideFromHome", hidden)
            editor.commit()
            store.hiddenWorkflowsState.value = hidden
            showHideToast(R.string.workflow_hide_confirmed)
        }

        // Confirming the done screen opens its deeplink; without a result bundle or a deeplink
        // nothing happens.
        if (dialogId == actionDoneDialogId && dialogResult == DialogResult.CONFIRM && resultBundle != null) {
            val result = resultBundle.getString("deeplink") ?: return
            getWorkflow()?.let {
                analytics.track(
                    "How_To_Action_Button_Clicked",
                    AnalyticsProperties().apply {
                        add("How_To_Action", it.details.action, AnalyticsProvider.All)
                    },
                    AnalyticsProvider.Mixpanel
                )
            }
            (activity as? HomeActivity)?.navigateToDestination(result, null)
        }
    }

    /**
     * Cancelling the hide dialog only shows a toast, while cancelling the done screen leaves the
     * screen.
     */
    override fun onDialogCancelled(extras: Bundle?, dialogId: Long) {
        if (dialogId == workflowHideDialogId) {
            showHideToast(R.string.workflow_hide_canceled)
        }
        if (dialogId == actionDoneDialogId) {
            navigateUp()
        }
    }

    /**
     * When the hide dialog reports dismissal, the flow moves on to the done-screen dialog, or
     * leaves if the section has none.
     */
    override fun onDialogDismissed(dialogId: Long) {
        if (dialogId == workflowHideDialogId) {
            showActionDialog(getCurrentStep()?.doneScreen)
        }
    }

    override suspend fun onUnavailable() {
    }

    override suspend fun onAvailable() {
        // The check runs once the fragment is resumed, so a player left idle while offline is
        // prepared again when the network returns.
        launchOnLifecycle(LifecycleState.RESUMED) {
            videoTutorialHelper?.let {
                val player = it.videoView.player
                if (player.playbackState == 1) {
                    player.prepare()
                }
            }
        }
    }

    private fun showHideToast(@StringRes message: Int) {
        val context = requireContext()
        CustomToast(context, 23).apply {
            textView.setText(message)
            toast.duration = Toast.LENGTH_SHORT
            textView.setBackgroundResource(R.drawable.workflow_hide_toast_bg)
            ObjectsUtil.setTextColorRes(textView, R.color.text_reverse)
            // Keeps the current horizontal margin and sets the vertical margin to 15% of the
            // container height.
            toast.setMargin(toast.horizontalMargin, 0.15f)
            val paddingHorizontal = textView.dimenPixels(R.dimen.spacing_lg)
            val paddingVertical = textView.dimenPixels(R.dimen.spacing_sm)
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }.show()
    }

    /**
     * With no done screen, the flow ends by leaving the screen.
     */
    private fun showActionDialog(doneScreen: DoneScreen?) {
        if (doneScreen == null) {
            navigateUp()
            return
        }
        val dialog = ActionDialogFragment()
        val dialogState = BundleBuilder(null) { putString("deeplink", doneScreen.deeplink) }.build()
        // The button text is resolved to a string here, while title and message stay resource ids.
        // The deeplink goes in the separate state bundle, and onDialogResult reads the same
        // "deeplink" key from its result bundle.
        val components = BundleBuilder(null) { putString("primaryButtonText", getString(doneScreen.buttonText)); putInt("titleRes", doneScreen.title); putInt("messageRes", doneScreen.message) }.build()
        dialog.setDialogArgs(actionDoneDialogId, components, dialogState)
        dialog.showInChildManager(this, true)
    }
}
