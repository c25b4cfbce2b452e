/*
 * Edits the email subject template by supplying the pieces that TemplateSettingsFragment works
 * with: the binding inflater, the edit field, the input filters, the preview view, a preview
 * formatter and the chip buttons. The template is stored in preferences under a fixed key, and a
 * built-in fallback is used when nothing is stored. A new value is written, and an analytics event
 * is tracked, only when it differs from what the getter currently returns.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider as AnalyticsDestination
import unnamed.EmailSubjectTemplateBinding
import unnamed.FilenameInputFilter
import unnamed.PreferenceReader
import unnamed.TemplateChip
import unnamed.TemplateFormatter
import unnamed.TemplateSettingsFragment
import unnamed.PrefUtil.getString as readString
import unnamed.setOnApplyWindowInsets

@AndroidEntryPoint
class EmailSubjectTemplateFragment
  : TemplateSettingsFragment<EmailSubjectTemplateBinding>() {
  @Inject
  internal lateinit var userPreferences: PreferenceReader

  @Inject
  internal lateinit var analytics: AnalyticsReporter

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> EmailSubjectTemplateBinding =
    EmailSubjectTemplateBinding::inflate

  override val editText: AppCompatMultiAutoCompleteTextView get() = binding.templateInput

  // Typed text goes through a single FilenameInputFilter built with validEmailSubject, which is
  // the same validator that formatTemplate applies to the preview.
  override fun createInputFilters(): Array<InputFilter> = arrayOf(
    FilenameInputFilter(100, TemplateFormatter::validEmailSubject) { it }
  )

  // The preview is rendered against a fresh Date on each call, so the shown date and time follow
  // the clock rather than any stored value.
  override fun formatTemplate(template: String): String = TemplateFormatter.applyTemplate(
    Date(),
    "",
    template,
    TemplateFormatter::validEmailSubject
  )

  override fun getPreviewView(): AppCompatTextView {
    return binding.previewText
  }

  // When nothing is stored, this returns the concatenated fallback "Paperly Scan -
  // [year]-[month]-[day] [time]".
  override var defaultTemplate: String
    get() = readString(
      userPreferences.getPreferences(),
      "DEFAULT_EMAIL_SUBJECT_FORMAT_KEY",
      "Paperly Scan - [year]-[month]-" + "[day] [time]"
    )
    set(value) {
      // The comparison is made against the getter, so saving an unchanged template is skipped.
      // Saving the fallback while nothing is stored is also skipped, which writes no preference
      // and tracks no event.
      if (defaultTemplate == value) return
      userPreferences.putString("DEFAULT_EMAIL_SUBJECT_FORMAT_KEY", value)
      analytics.track(
        "Email_Subject_Template_Changed",
        AnalyticsEvent(),
        AnalyticsDestination.Mixpanel
      )
    }

  // The first five chips pass a placeholder as replacementString. The last three chips give only a
  // label and a button.
  override fun createChips() = listOf(
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_filename),
      replacementString = "[Filename]",
      button = binding.filenameButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_time),
      replacementString = "[time]",
      button = binding.timeButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_month),
      replacementString = "[month]",
      button = binding.monthButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_day),
      replacementString = "[day]",
      button = binding.dayButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_year),
      replacementString = "[year]",
      button = binding.yearButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_static_chip_rocketbook),
      button = binding.rocketbookButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_static_chip_rb),
      button = binding.rbButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_static_chip_scan),
      button = binding.scanButton
    ),
  )

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // This runs after super.onViewCreated, so the base fragment's view setup is done first.
    binding.rootLayout.setOnApplyWindowInsets(519)
    // The toolbar's back button goes through the activity's normal back handling, the same as the
    // system back key.
    binding.toolbar.setOnBackClickListener { requireActivity().onBackPressed() }
  }
}
