/*
 * Binds the confirmation screen's views into one object. inflate creates the layout and hands its
 * root to bind, which looks each view up by id and passes it to the constructor by position.
 * thumbnail, previewImage and imageView all hold the single ImageView with id
 * confirmation_preview_image, so anything set through one shows in the others.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView

/**
 * View binding of PreviewConfirmationFragment (layout/fragment_preview_confirmation.xml). The animation
 * names (imageView, counterView, top/bottom views) that AnimationState moves are views of the same layout.
 */
class PreviewConfirmationLayout(
    private val rootView: FrameLayout,
    @JvmField val backButton: ToolbarView,
    @JvmField val cardStack: View,
    @JvmField val thumbnailContainer: View,
    @JvmField val thumbnail: ImageView,
    @JvmField val previewImage: ImageView,
    @JvmField val secondImageView: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val shimmerTop: View,
    @JvmField val shimmerBottom: View,
    @JvmField val container: FrameLayout,
    @JvmField val overlay: View,
    @JvmField val counterView: TextView,
    @JvmField val topView: View,
    @JvmField val topSecondaryView: View,
    @JvmField val actionsPanel: View,
    @JvmField val bottomView: View,
    @JvmField val bottomFirstView: View,
    @JvmField val bottomSecondView: View,
    @JvmField val bottomThirdView: View,
    @JvmField val title: TextView,
    @JvmField val typeIcon: ImageView,
    @JvmField val subtitle: TextView,
    @JvmField val footer: TextView,
    @JvmField val primaryButton: Button,
    @JvmField val secondaryButton: Button,
    @JvmField val closeButton: Button,
    @JvmField val shareButton: Button,
    @JvmField val doneButton: Button,
) : ViewBinding {

    /**
     * This is another name for previewImage and for thumbnail: all three are one view, set at
     * construction.
     */
    @JvmField val imageView: ImageView = previewImage

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreviewConfirmationLayout {
            // The layout is inflated with attach false so the call returns the layout's own root
            // rather than the parent.
            val root = inflater.inflate(R.layout.fragment_preview_confirmation, parent, false)
            // With attachToParent true and a null parent, the !! throws a NullPointerException
            // before any view is bound.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Takes any already inflated root. The cast below throws ClassCastException unless that
         * root is a FrameLayout.
         */
        @JvmStatic
        fun bind(root: View): PreviewConfirmationLayout {
            // This view is looked up once and passed twice, so thumbnail and previewImage receive
            // the same view.
            val image: ImageView = root.findViewById(R.id.confirmation_preview_image)
            // Arguments go by position and must follow the constructor's parameter order. Most of
            // them are Views or ImageViews, so swapping two of them would still compile.
            return PreviewConfirmationLayout(
                root as FrameLayout,
                root.findViewById(R.id.confirmation_toolbar),
                root.findViewById(R.id.confirmation_card_stack),
                root.findViewById(R.id.confirmation_thumbnail_container),
                image,
                image,
                root.findViewById(R.id.confirmation_second_image),
                root.findViewById(R.id.confirmation_icon),
                root.findViewById(R.id.confirmation_shimmer_top),
                root.findViewById(R.id.confirmation_shimmer_bottom),
                root.findViewById(R.id.confirmation_container),
                root.findViewById(R.id.confirmation_overlay),
                root.findViewById(R.id.confirmation_counter),
                root.findViewById(R.id.confirmation_top),
                root.findViewById(R.id.confirmation_top_secondary),
                root.findViewById(R.id.confirmation_actions_panel),
                root.findViewById(R.id.confirmation_bottom),
                root.findViewById(R.id.confirmation_bottom_first),
                root.findViewById(R.id.confirmation_bottom_second),
                root.findViewById(R.id.confirmation_bottom_third),
                root.findViewById(R.id.confirmation_title),
                root.findViewById(R.id.confirmation_type_icon),
                root.findViewById(R.id.confirmation_subtitle),
                root.findViewById(R.id.confirmation_footer),
                root.findViewById(R.id.confirmation_primary),
                root.findViewById(R.id.confirmation_secondary),
                root.findViewById(R.id.confirmation_close),
                root.findViewById(R.id.confirmation_share),
                root.findViewById(R.id.confirmation_done),
            )
        }
    }
}
