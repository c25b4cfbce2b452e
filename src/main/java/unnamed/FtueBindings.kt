/*
 * Binds the first-run tour's screens. Each inflate goes through the shared inflateInto and then
 * looks up that screen's views by id; the welcome screen keeps only its root. The product selector
 * nests FtueProductOptionsBinding for its option rows. That binding has only bind, so it is
 * reached through the selector's inflate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader

// View bindings of the first-run tour's screens (layouts ftue_*.xml).

private fun inflateInto(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    // attach is false here so that the returned view is the layout's root; with true,
    // LayoutInflater would return the parent, breaking every root cast below.
    val root = inflater.inflate(layout, parent, false)
    // A null parent with attachToParent true throws NullPointerException from !!.
    if (attachToParent) parent!!.addView(root)
    return root
}

/**
 * The root is kept as plain View with no cast, so the welcome layout may use any root class.
 */
class FtueWelcomeBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FtueWelcomeBinding(inflateInto(inflater, R.layout.ftue_welcome_fragment, parent, attachToParent))
    }
}

class FtueProductSelectorBinding(
    private val rootView: LinearLayout,
    val toolbarHeader: ToolbarHeader,
    val scrollView: NestedScrollView,
    val ftueTitle: TextView,
    val productSelector: FtueProductOptionsBinding,
    val nextButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FtueProductSelectorBinding {
            val root = inflateInto(inflater, R.layout.ftue_product_selector_fragment, parent, attachToParent)
            // The selector layout's root must be a LinearLayout. The product_selector block is
            // found under it and bound before this binding is built.
            return FtueProductSelectorBinding(
                root as LinearLayout,
                root.findViewById(R.id.toolbar_header),
                root.findViewById(R.id.scroll_view),
                root.findViewById(R.id.ftue_title),
                FtueProductOptionsBinding.bind(root.findViewById(R.id.product_selector)),
                root.findViewById(R.id.next_button),
            )
        }
    }
}

class FtueProductOptionsBinding(
    private val rootView: LinearLayout,
    val notebooksOption: TextView,
    val stickyOption: TextView,
    val beaconsOption: TextView,
    val cloudCardsOption: TextView,
    val noneOption: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * bind takes an already inflated view, here the product_selector block found by
         * FtueProductSelectorBinding.inflate. Its root must be a LinearLayout, and the five option
         * labels are looked up inside it.
         */
        @JvmStatic
        fun bind(root: View) = FtueProductOptionsBinding(
            root as LinearLayout,
            root.findViewById(R.id.notebooks_option),
            root.findViewById(R.id.sticky_option),
            root.findViewById(R.id.beacons_option),
            root.findViewById(R.id.cloud_cards_option),
            root.findViewById(R.id.none_option),
        )
    }
}

class FtueProductNoneBinding(
    private val rootView: ConstraintLayout,
    val videoView: PlayerView,
    val videoMessage: AppCompatImageView,
    val next: AppCompatButton,
    val back: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FtueProductNoneBinding {
            val root = inflateInto(inflater, R.layout.ftue_product_none_fragment, parent, attachToParent)
            // The root must be a ConstraintLayout. This screen and the scan screen use the same
            // ids video_view and video_message, but each lookup searches only its own root.
            return FtueProductNoneBinding(
                root as ConstraintLayout,
                root.findViewById(R.id.video_view),
                root.findViewById(R.id.video_message),
                root.findViewById(R.id.next),
                root.findViewById(R.id.back),
            )
        }
    }
}

class FtueScanBinding(
    private val rootView: ConstraintLayout,
    val videoView: PlayerView,
    val videoMessage: AppCompatImageView,
    val instructionsText: TextView,
    val launchScanActivity: FloatingActionButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FtueScanBinding {
            val root = inflateInto(inflater, R.layout.ftue_scan_fragment, parent, attachToParent)
            // The root must be a ConstraintLayout; the launch button under launch_scan_activity
            // must be a FloatingActionButton.
            return FtueScanBinding(
                root as ConstraintLayout,
                root.findViewById(R.id.video_view),
                root.findViewById(R.id.video_message),
                root.findViewById(R.id.instructions_text),
                root.findViewById(R.id.launch_scan_activity),
            )
        }
    }
}
