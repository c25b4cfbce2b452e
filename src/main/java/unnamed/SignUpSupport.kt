package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.LifecycleOwner

/** The sign-up password rules, each with the test that a password passes. */
enum class PasswordRule(val predicate: (String) -> Boolean) {
    EIGHT_CHARS({ it.length >= 8 }),
    ONE_LOWERCASE({ Regex("\\p{Ll}").containsMatchIn(it) }),
    ONE_UPPERCASE({ Regex("\\p{Lu}").containsMatchIn(it) }),
    ONE_DIGIT({ Regex("\\p{N}").containsMatchIn(it) }),
    ONE_SPECIAL_CHAR({ Regex("[\\p{P}\\p{S}]").containsMatchIn(it) }),
}

/** The rules this password does not pass. */
fun String.filterNonMatching(): ArrayList<PasswordRule> =
    PasswordRule.entries.filterTo(ArrayList()) { !it.predicate(this) }

/** Runs [onChange] after every edit of the field it watches. */
class FieldWatcher(private val onChange: () -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onChange()
}

/** Small view helpers of the sign-up form. */
object ObjectsUtil {
    fun getText(field: EditText): String = field.text?.toString().orEmpty()

    fun setErrorRes(layout: TextInputLayout, @StringRes message: Int) {
        layout.error = layout.context.getString(message)
    }

    fun setTextColorRes(view: TextView, @ColorRes color: Int) {
        view.setTextColor(view.context.getColor(color))
    }
}

/** A field's label, highlighted (activated) while its field is in focus. */
class FieldLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun setHighlighted(highlighted: Boolean) {
        isActivated = highlighted
    }
}

/** [flow].observe([owner], [block]) in call form. */
fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, block: (T) -> Unit): Job = flow.observe(owner, block)
