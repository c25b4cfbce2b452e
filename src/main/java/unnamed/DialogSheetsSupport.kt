package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// View bindings, listeners and small helpers of the bottom-sheet dialogs TwoCardChoiceDialog,
// TranscriptionMultipleDialog, SettingsDialogFragment and NameEditorFragment.

/** View binding of layout/dialog_two_card_choice.xml: two choice cards. */
class TwoCardChoiceDialogBinding(private val rootView: LinearLayout, val content: Content) : ViewBinding {
    class Content(val firstCard: CardView, val secondCard: CardView)

    override fun getRoot(): LinearLayout = rootView
}

object TwoCardChoiceBindingInflate : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_two_card_choice, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return TwoCardChoiceDialogBinding(
            root,
            TwoCardChoiceDialogBinding.Content(root.findViewById(R.id.first_card), root.findViewById(R.id.second_card)),
        )
    }
}

/** View binding of layout/dialog_transcription_multiple.xml: a message over confirm and cancel. */
class MultiplePagesDialogBinding(private val rootView: LinearLayout, val content: Content) : ViewBinding {
    class Content(val message: TextView, val confirmButton: Button, val cancelButton: Button)

    override fun getRoot(): LinearLayout = rootView
}

object TranscriptionMultipleBindingInflate : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_transcription_multiple, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return MultiplePagesDialogBinding(
            root,
            MultiplePagesDialogBinding.Content(
                root.findViewById(R.id.transcription_multiple_message),
                root.findViewById(R.id.transcription_multiple_confirm),
                root.findViewById(R.id.transcription_multiple_cancel),
            ),
        )
    }
}

object TextFormatting {
    /** Sets [view]'s text to the string [res] formatted with [args]. */
    @JvmStatic
    fun setTextRes(view: TextView, res: Int, vararg args: Any) {
        view.text = view.context.getString(res, *args)
    }
}

/**
 * The two buttons of TranscriptionMultipleDialog: kind 0 (confirm) transcribes every page, kind 1
 * (cancel) only the current one; both answer CONFIRM with that choice ("BaseDialogFragment_result")
 * added to the payload, and close the sheet.
 */
class TranscriptionMultipleClickListener(
    private val fragment: BaseDialogFragment,
    private val dialog: EdgeToEdgeBottomSheetDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val allPages = kind == 0
        fragment.dispatchResult(DialogResult.CONFIRM, BundleFactory(fragment.getPayload()) {
            putBoolean("BaseDialogFragment_result", allPages)
        }.build())
        dialog.dismiss()
    }
}

/** View binding of layout/dialog_settings_options.xml: two options and the automatic switch. */
class SettingsDialogBinding(
    private val rootView: LinearLayout,
    val firstOptionButton: Button,
    val secondOptionButton: Button,
    val autoSwitch: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

object SettingsDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_settings_options, parent, false) as LinearLayout
        if (attachToParent) parent!!.addView(root)
        return SettingsDialogBinding(
            root,
            root.findViewById(R.id.settings_first_option),
            root.findViewById(R.id.settings_second_option),
            root.findViewById(R.id.settings_auto_switch),
        )
    }
}

/** A switch's checked state, to be observed. */
class SwitchState(private val button: CompoundButton) {
    /** The current checked state, then each change, while collected. */
    fun observeChecked(): Flow<Boolean> = callbackFlow {
        trySend(button.isChecked)
        button.setOnCheckedChangeListener { _, checked -> trySend(checked) }
        awaitClose { button.setOnCheckedChangeListener(null) }
    }
}

fun CompoundButton.observeAutomaticSwitch(): SwitchState = SwitchState(this)

/** View binding of layout/dialog_name_editor.xml (NameEditorFragment): the name field and its button. */
class NameEditorBinding(
    private val rootView: LinearLayout,
    @JvmField val nameInput: com.rb.rocketbook.ui.custom.view.EditText,
    @JvmField val button: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Text watchers of the name editor: kind 4 enables its button only while the name is not blank. */
class TextChangeAdapter(private val target: Any, private val kind: Int) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: android.text.Editable?) {
        when (kind) {
            4 -> (target as NameEditorBinding).button.isEnabled = !s.isNullOrBlank()
        }
    }
}
