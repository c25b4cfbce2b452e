package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.HudView
import com.rb.rocketbook.ui.custom.view.ShutterEffect

/**
 * View binding of layout/scan_activity.xml: the camera preview, the HUD over it (with its
 * indicator and the preview button the scanned pages fly to), the shutter's flash, the close
 * button, the shutter, the done button (on to the review) and the camera
 * controls (analysis format label, front/rear camera, torch), and the Snapcast panel.
 */
class ScanActivityBinding(
    private val rootView: FrameLayout,
    @JvmField val previewView: PreviewView,
    @JvmField val hudView: HudView,
    @JvmField val previewButton: ImageButton,
    @JvmField val shutterEffect: ShutterEffect,
    @JvmField val closeButton: ImageButton,
    @JvmField val shutterButton: ImageButton,
    @JvmField val doneButton: Button,
    @JvmField val formatLabel: TextView,
    @JvmField val cameraButton: ImageButton,
    @JvmField val flashButton: ImageButton,
    @JvmField val snapcastPanel: SnapcastPanelBinding,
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
            root.findViewById(R.id.hud_view),
            root.findViewById(R.id.preview_button),
            root.findViewById(R.id.shutter_effect),
            root.findViewById(R.id.close_button),
            root.findViewById(R.id.shutter_button),
            root.findViewById(R.id.done_button),
            root.findViewById(R.id.format_label),
            root.findViewById(R.id.camera_button),
            root.findViewById(R.id.flash_button),
            SnapcastPanelBinding(root.findViewById(R.id.snapcast_panel), root.findViewById(R.id.title_view), root.findViewById(R.id.url_view)),
        )
    }
}

/** The Snapcast panel of scan_activity.xml: the cast's title and its link. */
class SnapcastPanelBinding(
    private val rootView: LinearLayout,
    @JvmField val titleView: TextView,
    @JvmField val urlView: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
