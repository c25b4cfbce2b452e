// Stand-in for online.devliving:passcodeview's PasscodeView (the library is not served): a row of
// digit boxes over one hidden entry field, with only the members the app calls (the minified field
// names `a` = entry field and `b` = digit count, `a()` = clear the entry).
package online.devliving.passcodeview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class PasscodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface PasscodeEntryListener {
        fun onPasscodeEntered(passcode: String)
    }

    /** The digit count, from the layout's numDigits attribute (4 without it). */
    @JvmField
    var b: Int = attrs?.let {
        val numDigits = context.resources.getIdentifier("numDigits", "attr", context.packageName)
        context.obtainStyledAttributes(it, intArrayOf(numDigits)).run { getInt(0, 4).also { recycle() } }
    } ?: 4

    @JvmField
    val a: EditText = EditText(context)

    private var listener: PasscodeEntryListener? = null

    init {
        orientation = HORIZONTAL
        isFocusable = true
        repeat(b) { addView(TextView(context).apply { gravity = Gravity.CENTER }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        a.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        a.filters = arrayOf(InputFilter.LengthFilter(b))
        a.alpha = 0f
        addView(a, LayoutParams(1, 1))
        a.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                for (i in 0 until b) (getChildAt(i) as TextView).text = if (i < s.length) "\u2022" else ""
                if (s.length == b) listener?.onPasscodeEntered(s.toString())
            }
        })
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        a.requestFocus(direction, previouslyFocusedRect)

    fun setPasscodeEntryListener(listener: PasscodeEntryListener?) {
        this.listener = listener
    }

    fun a() {
        a.setText("")
        for (i in 0 until b) getChildAt(i).invalidate()
    }
}
