/*
 * Edits the scan file naming template, using the same TemplateSettingsFragment hooks as the email
 * subject screen. Here the preview is formatted as page 1 and ends in ".pdf". The description text
 * depends on whether OCR page titles are turned on. The template is stored in preferences under
 * its own key, with a fallback, and a save writes and tracks an event only when the value changes.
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
import unnamed.FileNamingTemplateBinding
import unnamed.FilenameInputFilter
import unnamed.PreferenceReader
import unnamed.TemplateChip
import unnamed.TemplateFormatter
import unnamed.TemplateSettingsFragment
import unnamed.PrefUtil.getString as readString
import unnamed.setOnApplyWindowInsets

@AndroidEntryPoint
class FileNamingTemplateFragment
  : TemplateSettingsFragment<FileNamingTemplateBinding>() {
  @Inject
  internal lateinit var userPreferences: PreferenceReader

  @Inject
  internal lateinit var analytics: AnalyticsReporter

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FileNamingTemplateBinding =
    FileNamingTemplateBinding::inflate

  override val editText: AppCompatMultiAutoCompleteTextView get() = binding.templateInput

  // A single filter is built with FilenameInputFilter's defaults; unlike the email screen, it
  // passes no extra validator.
  override fun createInputFilters(): Array<InputFilter> =
    arrayOf(FilenameInputFilter { it })

  // The preview uses the current Date and page number 1, then appends ".pdf". So the default
  // template previews as the formatted "PL …" text followed by ".pdf".
  override fun formatTemplate(template: String): String = TemplateFormatter.applyPageTemplate(
    Date(),
    1,
    template
  ) + ".pdf"

  override fun getPreviewView(): AppCompatTextView {
    return binding.previewText
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding.rootLayout.setOnApplyWindowInsets(519)
    // The description is picked each time the view is created, so a change to the OCR page-title
    // setting shows up the next time this screen opens.
    binding.descriptionText.setText(
      if (userPreferences.getBoolean(R.string.use_ocr_page_title))
        R.string.ocr_settings_naming_template_info_text
      else R.string.naming_template_description
    )
    binding.toolbar.setOnBackClickListener { requireActivity().onBackPressed() }
  }

  // When nothing is stored, this falls back to "PL [year]-[month]-[day] [time]".
  override var defaultTemplate: String
    get() = readString(
      userPreferences.getPreferences(),
      "DEFAULT_SCAN_FILENAME_FORMAT_KEY",
      "PL [year]-[month]-[day] [time]"
    )
    set(value) {
      // An unchanged value returns early, including saving the fallback while nothing is stored.
      // In that case there is no preference write and no analytics event.
      if (defaultTemplate == value) return
      userPreferences.putString("DEFAULT_SCAN_FILENAME_FORMAT_KEY", value)
      analytics.track(
        "File_Naming_Template_Changed",
        AnalyticsEvent(),
        AnalyticsDestination.Mixpanel
      )
    }

  // [page] is the one placeholder that the email chips don't offer. The rb and rocketbook chips
  // have no replacementString, and the date chips reuse the email subject string resources.
  override fun createChips() = listOf(
    TemplateChip(
      getString(R.string.naming_template_chip_rb),
      button = binding.rbButton
    ),
    TemplateChip(
      getString(R.string.naming_template_chip_rocketbook),
      button = binding.rocketbookButton
    ),
    TemplateChip(
      getString(R.string.naming_template_chip_page),
      replacementString = "[page]",
      button = binding.pageButton
    ),
    TemplateChip(
      getString(R.string.email_subject_template_dynamic_chip_year),
      replacementString = "[year]",
      button = binding.yearButton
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
      getString(R.string.email_subject_template_dynamic_chip_time),
      replacementString = "[time]",
      button = binding.timeButton
    )
  )
}
