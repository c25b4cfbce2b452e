package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** MergeScanConfirmFragment's sheet (layout dialog_confirm): a message and confirm/cancel buttons. */
class ConfirmBinding(
    private val rootView: View,
    @JvmField val message: TextView, @JvmField val confirm: Button, @JvmField val cancel: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConfirmBinding {
            val view = inflater.inflate(R.layout.dialog_confirm, parent, false)
            if (attachToParent) parent?.addView(view)
            return ConfirmBinding(view, view.findViewById(R.id.message), view.findViewById(R.id.confirm), view.findViewById(R.id.cancel))
        }
    }
}

/** SettingsBindingFragment's sheet (layout dialog_message_file_open): title, message and one button. */
class DialogMessageFileOpenBinding(
    private val rootView: View,
    @JvmField val titleText: TextView, @JvmField val messageText: TextView, @JvmField val CTA: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogMessageFileOpenBinding {
            val view = inflater.inflate(R.layout.dialog_message_file_open, parent, false)
            if (attachToParent) parent?.addView(view)
            return DialogMessageFileOpenBinding(view, view.findViewById(R.id.title_text), view.findViewById(R.id.message_text), view.findViewById(R.id.cta))
        }
    }
}
