/*
 * Dispatches a single accept callback to one of five UI or camera handlers, picked by the selector
 * given at construction. The target and extra fields hold that handler's captured objects, and
 * input carries the emitted value. Each branch casts all three to the types it expects, so a
 * consumer only works with the input type that matches its selector.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.home.main.HomeFragment
import com.rb.rocketbook.ui.preview.PreviewTranscriptionFragment
import com.rb.rocketbook.ui.preview.PreviewZoomFragment
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.Pair

class SwitchConsumer(val target: Any?, val extra: Any?, val selector: Int) : ValueCallback {

    override fun accept(input: Any?) {
        when (selector) {
            0 -> {
                val provider = target as CameraPresenceProvider
                val cameraId = extra as String
                val state = input as CameraState?
                if (!(provider.monitoring as AtomicBoolean).get()) {
                    Logger.d("CameraPresencePrvdr", "Ignore camera state change handling since already stop monitoring")
                } else if (state?.error != null || (state?.state ?: 0) == 5) {
                    Logger.i("CameraPresencePrvdr", "Camera $cameraId state changed to ${CommonUtils.cameraStateName(state!!.state)} with error: ${state.error?.code}. Triggering refresh.")
                    (provider.source as CameraPresenceSource?)?.refresh()
                }
            }
            1 -> {
                val binding = target as FragmentHomeBinding
                val fragment = extra as HomeFragment
                val inputPair = input as Pair
                val isEmpty = inputPair.first as Boolean
                val hasPreview = inputPair.second as Boolean
                ((binding.layoutWorkflows as LayoutWorkflowsBinding).root as ConstraintLayout).visibility = if (isEmpty && !hasPreview) View.VISIBLE else View.GONE
                (binding.rvDocuments as CustomRecyclerView).visibility = if (!isEmpty) View.VISIBLE else View.GONE
                val showPreview = isEmpty && hasPreview
                (binding.layoutPreview as ConstraintLayout).visibility = if (showPreview) View.VISIBLE else View.GONE
                val previewImage = binding.ivPreview as AppCompatImageView
                if (showPreview)
                    previewImage.animateShow()
                else
                    previewImage.animateHide()
                if (isEmpty)
                    fragment.startPostponedEnterTransition()
            }
            2 -> {
                val fragment = target as HomeFragment
                val selection = extra as WorkflowSelection
                val workflows = input as List<*>
                fragment.workflowAdapter.submitWorkflows(workflows, ListCommitCallback(selection, 26))
            }
            3 -> {
                val view = target as FrameLayout
                val fragment = extra as PreviewTranscriptionFragment
                val size = input as Dimension
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                // The Dimension value is rounded before assignment, so 12.5 becomes 13. The params
                // are reassigned to apply this value before the pre-draw action is registered.
                layoutParams.O = size.value.roundToInt()
                view.layoutParams = layoutParams
                ViewTreeHelpers.doOnPreDraw(view, DeferredViewAction(10, view, fragment, false))
            }
            4 -> {
                val fragment = target as PreviewZoomFragment
                val pageMenu = extra as PageMenuController
                val page = input as Page?
                val previewZoomBinding = fragment.binding!! as PreviewViews
                // The transition name is i_ followed by the page id, or null when there is no
                // page. The image is loaded only when the page's file exists. A missing page or a
                // missing file shows the EMPTY state instead.
                previewZoomBinding.ivTransitionIn.transitionName = page?.id?.let { "i_$it" }
                var imageFile: File? = null
                if (page != null) {
                    val file = (fragment.storage as DocumentStorage).getImageFile(page)
                    if (file.exists())
                        imageFile = file
                }
                val previewZoomBinding1 = fragment.binding!! as PreviewViews
                if (imageFile == null)
                    previewZoomBinding1.ivImage.showState(ImageState.EMPTY)
                else
                    previewZoomBinding1.ivImage.setImageFile(imageFile)
                pageMenu.bind(page, ZoomPageCallback(fragment, 0))
            }
            else -> {
                val header = target as ToolbarHeader
                val follower = extra as View?
                val offset = input as Int
                // The header and the optional follower move up by the offset. An input of 40 sets
                // translationY to -40f on both.
                val translation = -offset.toFloat()
                header.translationY = translation
                follower?.translationY = translation
            }
        }
    }
}
