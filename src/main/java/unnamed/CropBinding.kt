package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.yalantis.ucrop.view.UCropView

/**
 * View binding of layout/crop_activity.xml (RBCropActivity): the toolbar, the crop view, the
 * overlay that fades in once the picture has loaded, and the action button that saves the crop.
 */
class CropBinding(
    private val rootView: ConstraintLayout,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val cropView: UCropView,
    @JvmField val overlayView: View,
    @JvmField val actionButton: Button,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CropBinding {
            val root = inflater.inflate(R.layout.crop_activity, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CropBinding = CropBinding(
            root as ConstraintLayout,
            root,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.crop_view),
            root.findViewById(R.id.overlay_view),
            root.findViewById(R.id.action_button),
        )
    }
}

/** CropBinding.inflate as the function a FactoryHolder takes. */
object CropBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
        CropBinding.inflate(inflater, parent, attachToParent)
}
