/*
 * Bundles the view bindings of several bottom-sheet dialogs, one class per layout. Each inflate
 * follows the same steps: inflate detached, add the view to the parent if asked, and then pass the
 * children found by id to the constructor in parameter order. CheckboxDialogBinding nests a second
 * binding, built from the children of its content view. SmartListsBinding keeps its root as a
 * public field instead of a private one.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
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
            // The parent only supplies layout params here, and attaching is left to the next line.
            val view = inflater.inflate(R.layout.dialog_confirm, parent, false)
            // With a null parent, attachToParent is ignored and the view comes back detached,
            // where ChooseDestinationBinding's !! would throw instead.
            if (attachToParent) parent?.addView(view)
            // Each id must be present. A missing one gives null for a non-null parameter, and a
            // view of another class under that id fails its cast when the constructor is called.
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
            // The button's id is cta, and the CTA field keeps that name as it stands.
            return DialogMessageFileOpenBinding(view, view.findViewById(R.id.title_text), view.findViewById(R.id.message_text), view.findViewById(R.id.cta))
        }
    }
}

/** SharePromptFragment's sheet (layout share_prompt): the app's icon, title and message, a floating bubble and four buttons. */
class SharePromptBinding(
    private val rootView: View,
    @JvmField val bubble: View, @JvmField val closeButton: View, @JvmField val actionButton: Button,
    @JvmField val positiveButton: Button, @JvmField val negativeButton: Button,
    @JvmField val title: TextView, @JvmField val message: TextView, @JvmField val appIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SharePromptBinding {
            val view = inflater.inflate(R.layout.share_prompt, parent, false)
            if (attachToParent) parent?.addView(view)
            // The lookups must stay in the same order as the constructor's parameters, because
            // each lookup is cast to the type of the parameter it fills. For example, swapping
            // title and close_button would cast a view to TextView that may not be one.
            return SharePromptBinding(
                view, view.findViewById(R.id.bubble), view.findViewById(R.id.close_button), view.findViewById(R.id.action_button),
                view.findViewById(R.id.positive_button), view.findViewById(R.id.negative_button),
                view.findViewById(R.id.title), view.findViewById(R.id.message), view.findViewById(R.id.app_icon)
            )
        }
    }
}

/** SmartListsFragment's sheet (layout dialog_smart_lists): title with the list count, the lists and the select bar. */
class SmartListsBinding(
    @JvmField val rootLayout: LinearLayout, @JvmField val tvSmartListTitle: TextView,
    @JvmField val rvSmartLists: RecyclerView, @JvmField val flSelectSmartList: FrameLayout,
) : ViewBinding {
    /**
     * The root is the public rootLayout field itself, so callers can also reach it directly as a
     * LinearLayout.
     */
    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SmartListsBinding {
            val view = inflater.inflate(R.layout.dialog_smart_lists, parent, false)
            if (attachToParent) parent?.addView(view)
            // The layout's top-level view must be a LinearLayout, or this cast throws
            // ClassCastException.
            return SmartListsBinding(
                view as LinearLayout, view.findViewById(R.id.tv_smart_list_title),
                view.findViewById(R.id.rv_smart_lists), view.findViewById(R.id.fl_select_smart_list)
            )
        }
    }
}

/** BroadcastBottomSheetDialog's sheet (layout broadcast_bottom_sheet): one button per topic, the mention and OK. */
class BroadcastBottomSheetBinding(
    private val rootView: View,
    @JvmField val btnLearnRocketBook: Button, @JvmField val btnAppUpdate: Button, @JvmField val btnUpdatePageTemplates: Button,
    @JvmField val btnNewTerminology: Button, @JvmField val btnUIUX: Button, @JvmField val skyClarityMentionTxt: TextView,
    @JvmField val btnOkay: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BroadcastBottomSheetBinding {
            val view = inflater.inflate(R.layout.broadcast_bottom_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            // Six of these lookups must be Buttons. sky_clarity_mention_txt is the one TextView,
            // sixth in the list.
            return BroadcastBottomSheetBinding(
                view, view.findViewById(R.id.btn_learn_rocketbook), view.findViewById(R.id.btn_app_update), view.findViewById(R.id.btn_update_page_templates),
                view.findViewById(R.id.btn_new_terminology), view.findViewById(R.id.btn_ui_ux), view.findViewById(R.id.sky_clarity_mention_txt),
                view.findViewById(R.id.btn_okay)
            )
        }
    }
}

/** OptionsDialogFragment's sheet (layout dialog_options): title, description, the Snapcast switch, two buttons and the option rows. */
class OptionsDialogBinding(
    private val rootView: View,
    @JvmField val closeButton: View, @JvmField val titleText: TextView, @JvmField val descriptionText: TextView,
    @JvmField val switchRow: View, @JvmField val snapcastSwitch: SwitchCompat,
    @JvmField val primaryButton: Button, @JvmField val secondaryButton: Button,
    @JvmField val discardOption: TextView, @JvmField val snapcastOption: TextView, @JvmField val helpOption: TextView,
    @JvmField val troubleshootOption: TextView, @JvmField val amazonOption: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OptionsDialogBinding {
            val view = inflater.inflate(R.layout.dialog_options, parent, false)
            if (attachToParent) parent?.addView(view)
            // There are thirteen views here. close_button and switch_row only need to be Views,
            // snapcast_switch must be a SwitchCompat, and the five option ids must be TextViews.
            return OptionsDialogBinding(
                view, view.findViewById(R.id.close_button), view.findViewById(R.id.title_text), view.findViewById(R.id.description_text),
                view.findViewById(R.id.switch_row), view.findViewById(R.id.snapcast_switch),
                view.findViewById(R.id.primary_button), view.findViewById(R.id.secondary_button),
                view.findViewById(R.id.discard_option), view.findViewById(R.id.snapcast_option), view.findViewById(R.id.help_option),
                view.findViewById(R.id.troubleshoot_option), view.findViewById(R.id.amazon_option)
            )
        }
    }
}

/** CheckboxDialogFragment's sheet (layout dialog_checkbox): its [content] holds the checkbox, a link and two buttons. */
class CheckboxDialogBinding(private val rootView: View, @JvmField val content: CheckboxDialogContentBinding) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckboxDialogBinding {
            val view = inflater.inflate(R.layout.dialog_checkbox, parent, false)
            if (attachToParent) parent?.addView(view)
            // The four children below are searched only inside content, so their ids need to be
            // unique only within that subtree. A missing content view makes the first lookup on it
            // throw.
            val content = view.findViewById<View>(R.id.content)
            return CheckboxDialogBinding(
                view,
                CheckboxDialogContentBinding(
                    content, content.findViewById(R.id.check_box), content.findViewById(R.id.link_text),
                    content.findViewById(R.id.primary_button), content.findViewById(R.id.secondary_button)
                )
            )
        }
    }
}

/**
 * Has no inflate of its own: CheckboxDialogBinding.inflate builds it from the content view it has
 * already found.
 */
class CheckboxDialogContentBinding(
    private val rootView: View,
    @JvmField val checkBox: AppCompatCheckBox, @JvmField val linkText: TextView,
    @JvmField val primaryButton: Button, @JvmField val secondaryButton: Button,
) : ViewBinding {
    /**
     * The root here is the content view, not the dialog's outer root.
     */
    override fun getRoot(): View = rootView
}
