/*
 * Bottom-sheet dialog for editing a name. bindView wires the input and the button to adapters that
 * hold the binding, then prefills the text from the dialog arguments. The sheet is not expandable
 * and reports full width.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.Window
import com.rb.rocketbook.ui.custom.view.EditText

class NameEditorFragment : BottomDialogFragment<NameEditorBinding>() {
    override val config: FactoryHolder get() = nameConfig
    override fun isExpandable(): Boolean = false
    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: NameEditorBinding, bundle: Bundle?) {
        val nameBinding: NameEditorBinding = binding
        val textInput: EditText = nameBinding.nameInput

        // Caps the text at 20 characters; the filter also applies to setText, so a longer
        // prefilled name is cut.
        textInput.filters = arrayOf(InputFilter.LengthFilter(20))
        textInput.setOnEditorActionListener(EditorActionAdapter(nameBinding, 6))
        textInput.addTextChangedListener(TextChangeAdapter(nameBinding, 4))
        textInput.onFocusChangeListener = FocusChangeHandler(nameBinding, 9)
        nameBinding.button.setOnClickListener(ClickHandler(nameBinding, this, dialog, 12))
        // A missing "name" key leaves the input empty.
        val text = (getDialogArgs().value as Bundle).getString("name")
        if (text != null) {
            textInput.setText(text)
        }
    }

    override fun onAttachedToWindow(window: Window) {
        // Status bar icons are light exactly when dark mode is off.
        window.systemBarsController().setLightStatusBars(
            !isDarkMode(getResources())
        )
    }

    override fun isFullWidth(): Boolean = keepsFocus

    companion object {
        const val DEFAULT_LEVEL: Int = 0
    }

    private val nameConfig = FactoryHolder(DEFAULT_LEVEL, NameFactory.INSTANCE, 17)
    private val keepsFocus = true

}
