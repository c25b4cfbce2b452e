/*
 * Wraps the views of several dialog layouts so callers reach them as typed fields. Most bindings
 * inflate their layout detached, add it to the parent only on request, and then look up their
 * children by id. DialogYesNoBinding only binds a view that is already inflated, and
 * ItemViewBinding hands inflation to LearnMoreBindingInflater. bindDialogActions fills the yes/no
 * texts from its arguments and turns the two button clicks into CONFIRM and DENY.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/dialog_yes_no.xml (YesNoDialogFragment): a title, a message, confirm and cancel. */
class DialogYesNoBinding(
    private val rootView: LinearLayout,
    val title: AppCompatTextView,
    val message: AppCompatTextView,
    val confirmButton: AppCompatButton,
    val cancelButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view must be the yes/no layout's LinearLayout root, otherwise the cast throws
         * ClassCastException; this binding has no inflate, so the caller inflates first.
         */
        @JvmStatic
        fun bind(view: View) = DialogYesNoBinding(
            view as LinearLayout, view.findViewById(R.id.title), view.findViewById(R.id.message),
            view.findViewById(R.id.yes_no_dialog_confirm_button), view.findViewById(R.id.yes_no_dialog_cancel_button),
        )
    }
}

/** View binding of layout/dialog_send_transcript_learn_more.xml (ActionRowDelegate): a close icon and a button. */
class ItemViewBinding(
    private val rootView: LinearLayout,
    val closeButton: AppCompatImageView,
    val confirmButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast assumes LearnMoreBindingInflater.INFLATER produces an ItemViewBinding; any
         * other binding type throws ClassCastException here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemViewBinding =
            LearnMoreBindingInflater.INFLATER.invoke(inflater, parent, attachToParent) as ItemViewBinding
    }
}

/** View binding of layout/destination_info.xml (DestinationInfoDialog): a setting's title, its text and four messages. */
class DestinationInfoBinding(
    private val rootView: LinearLayout,
    val titleText: TextView,
    val infoText: TextView,
    val infoRoot: View,
    val message1: AppCompatTextView,
    val message2: AppCompatTextView,
    val message3: AppCompatTextView,
    val message4: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DestinationInfoBinding {
            // The root is inflated unattached so parent only supplies layout params; a layout
            // whose root is not a LinearLayout fails the cast.
            val root = inflater.inflate(R.layout.destination_info, parent, false) as LinearLayout
            // Attaching with a null parent throws NullPointerException from the !! check.
            if (attachToParent) parent!!.addView(root)
            // infoRoot is typed only as View, so this binding does not fix its widget class,
            // unlike the four AppCompatTextView messages.
            return DestinationInfoBinding(
                root, root.findViewById(R.id.info_title), root.findViewById(R.id.info_text), root.findViewById(R.id.info_root),
                root.findViewById(R.id.info_message_1), root.findViewById(R.id.info_message_2),
                root.findViewById(R.id.info_message_3), root.findViewById(R.id.info_message_4),
            )
        }
    }
}

/** View binding of layout/dialog_text_input.xml (HintTextFragment): a titled text field with confirm and cancel. */
class DialogTextInputBinding(
    private val rootView: LinearLayout,
    val titleText: TextView,
    val messageText: TextView,
    val inputText: AppCompatEditText,
    val confirmButton: TextView,
    val cancelButton: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogTextInputBinding {
            val root = inflater.inflate(R.layout.dialog_text_input, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            // Confirm and cancel are plain TextViews here, and this binding sets no click
            // listeners on them.
            return DialogTextInputBinding(
                root, root.findViewById(R.id.title), root.findViewById(R.id.message), root.findViewById(R.id.text_input),
                root.findViewById(R.id.confirm_button), root.findViewById(R.id.cancel_button),
            )
        }
    }
}

/** View binding of layout/message_dialog.xml (LightStatusBarDialogFragment): a title, a message and a close button. */
class MessageDialogBinding(
    private val rootView: LinearLayout,
    val title: TextView,
    val message: TextView,
    val closeButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageDialogBinding {
            val root = inflater.inflate(R.layout.message_dialog, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            // The close button is only looked up; what a click on it does is set by the dialog
            // that uses the binding.
            return MessageDialogBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.message), root.findViewById(R.id.close_button))
        }
    }
}

/** The yes/no dialog's buttons (YesNoDialogFragment) and its texts from [args]: confirm reports CONFIRM, cancel DENY. */
fun bindDialogActions(dialog: BindingDialog, binding: DialogYesNoBinding, args: TypedHolder2, onAction: (DialogResult) -> Unit) {
    // The title, message and both button labels are applied from args before any listener is
    // attached.
    CommonViewUtils.applyTitle(binding.title, args)
    CommonViewUtils.applyMessage(binding.message, args)
    CommonViewUtils.applyConfirmText(binding.confirmButton, args)
    CommonViewUtils.applyCancelText(binding.cancelButton, args)
    // Neither listener dismisses the dialog; closing, if any, is left to onAction.
    binding.confirmButton.setOnClickListener { onAction(DialogResult.CONFIRM) }
    binding.cancelButton.setOnClickListener { onAction(DialogResult.DENY) }
}

/** View binding of layout/dialog_delayed.xml (DelayedViewDelegate): only its root. */
class DelayedDialogBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DelayedDialogBinding {
            // Only the FrameLayout root is kept, so nothing is looked up by id.
            val root = inflater.inflate(R.layout.dialog_delayed, parent, false) as FrameLayout
            if (attachToParent) parent!!.addView(root)
            // The returned binding exposes nothing but the root, which getRoot returns typed as
            // FrameLayout.
            return DelayedDialogBinding(root)
        }
    }
}
