package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/**
 * A naming-template settings screen: the template input (shown with the saved template), chips
 * that put fields into it, and a preview of the template filled in. The template is saved to
 * [defaultTemplate] when the screen is left.
 */
abstract class TemplateSettingsFragment<VB : ViewBinding> : TypedBindingFragment<VB>(0) {

    abstract val editText: AppCompatMultiAutoCompleteTextView

    /** The saved template; setting it stores it. */
    abstract var defaultTemplate: String

    abstract fun createInputFilters(): Array<InputFilter>

    abstract fun formatTemplate(template: String): String

    abstract fun getPreviewView(): AppCompatTextView

    abstract fun createChips(): List<TemplateChip>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = editText
        input.filters = createInputFilters()
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                getPreviewView().text = formatTemplate(s?.toString() ?: "")
            }
        })
        input.setText(defaultTemplate)
        input.setSelection(input.length())
        for (chip in createChips()) {
            chip.button.setOnClickListener {
                val text = chip.replacementString ?: chip.text
                val start = input.selectionStart.coerceAtLeast(0)
                val end = input.selectionEnd.coerceAtLeast(0)
                input.text.replace(minOf(start, end), maxOf(start, end), text)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        _binding?.let { defaultTemplate = editText.text.toString() }
    }
}
