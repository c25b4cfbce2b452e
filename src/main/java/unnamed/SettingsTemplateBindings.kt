/*
 * View bindings for three settings screens: the file-naming template editor, the e-mail subject
 * template editor and the passcode settings page. Each class's inflate method inflates its layout
 * without attaching it and attaches it to the parent only when asked. It then passes the root to
 * bind, which looks up every child by id through need and builds the binding. A missing id ends
 * binding with a NullPointerException naming the resource. A root that is not a LinearLayout ends
 * it with a ClassCastException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView

/**
 * findViewById returns null for an id that is absent from the layout. The elvis turns that into a
 * NullPointerException carrying the id's resource name, so a layout out of step with its binding
 * fails at bind time. T is inferred from the constructor parameter at each call site, so a view of
 * another class fails with ClassCastException there.
 */
private fun <T : View> View.need(id: Int): T = findViewById(id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** View binding of layout/file_naming_template.xml (FileNamingTemplateFragment). */
class FileNamingTemplateBinding(
    val rootLayout: LinearLayout,
    val toolbar: ToolbarView,
    val descriptionText: TextView,
    val templateInput: AppCompatMultiAutoCompleteTextView,
    val previewText: AppCompatTextView,
    val rbButton: Button,
    val rocketbookButton: Button,
    val pageButton: Button,
    val yearButton: Button,
    val monthButton: Button,
    val dayButton: Button,
    val timeButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FileNamingTemplateBinding {
            // Inflated with attachToRoot false so that the binding keeps this layout's root as its
            // root; a given parent still supplies the layout params. Attaching happens only
            // through addView below, and parent must be non-null when attachToParent is true, or
            // !! throws.
            val root = inflater.inflate(R.layout.file_naming_template, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The arguments must follow the constructor's parameter order, because each need call
         * takes its view type from the parameter it fills.
         */
        @JvmStatic
        fun bind(root: View) = FileNamingTemplateBinding(
            root as LinearLayout, root.need(R.id.toolbar), root.need(R.id.descriptionText),
            root.need(R.id.templateInput), root.need(R.id.previewText), root.need(R.id.rbButton),
            root.need(R.id.rocketbookButton), root.need(R.id.pageButton), root.need(R.id.yearButton),
            root.need(R.id.monthButton), root.need(R.id.dayButton), root.need(R.id.timeButton),
        )
    }
}

/** View binding of layout/email_subject_template.xml (EmailSubjectTemplateFragment). */
class EmailSubjectTemplateBinding(
    val rootLayout: LinearLayout,
    val toolbar: ToolbarView,
    val templateInput: AppCompatMultiAutoCompleteTextView,
    val previewText: AppCompatTextView,
    val filenameButton: Button,
    val timeButton: Button,
    val monthButton: Button,
    val dayButton: Button,
    val yearButton: Button,
    val rocketbookButton: Button,
    val rbButton: Button,
    val scanButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmailSubjectTemplateBinding {
            val root = inflater.inflate(R.layout.email_subject_template, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Built like FileNamingTemplateBinding.bind, with the e-mail subject's buttons, including
         * filenameButton and scanButton, and no descriptionText.
         */
        @JvmStatic
        fun bind(root: View) = EmailSubjectTemplateBinding(
            root as LinearLayout, root.need(R.id.toolbar), root.need(R.id.templateInput),
            root.need(R.id.previewText), root.need(R.id.filenameButton), root.need(R.id.timeButton),
            root.need(R.id.monthButton), root.need(R.id.dayButton), root.need(R.id.yearButton),
            root.need(R.id.rocketbookButton), root.need(R.id.rbButton), root.need(R.id.scanButton),
        )
    }
}

/** View binding of layout/passcode_settings.xml (PasscodeFragment). */
class PasscodeSettingsBinding(
    private val rootView: LinearLayout,
    val toolbar: ToolbarView,
    val resetButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PasscodeSettingsBinding {
            val root = inflater.inflate(R.layout.passcode_settings, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Needs only the toolbar and resetButton beneath a LinearLayout root.
         */
        @JvmStatic
        fun bind(root: View) = PasscodeSettingsBinding(root as LinearLayout, root.need(R.id.toolbar), root.need(R.id.resetButton))
    }
}
