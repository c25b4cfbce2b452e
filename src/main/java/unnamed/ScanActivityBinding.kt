package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/**
 * View binding of layout/scan_activity.xml: the camera preview, the close button and the shutter.
 */
class ScanActivityBinding(
    private val rootView: FrameLayout,
    @JvmField val previewView: PreviewView,
    @JvmField val closeButton: ImageButton,
    @JvmField val shutterButton: ImageButton,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScanActivityBinding {
            val root = inflater.inflate(R.layout.scan_activity, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ScanActivityBinding = ScanActivityBinding(
            root as FrameLayout,
            root.findViewById(R.id.preview_view),
            root.findViewById(R.id.close_button),
            root.findViewById(R.id.shutter_button),
        )
    }
}
