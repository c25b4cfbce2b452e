package unnamed

import android.os.Parcelable
import androidx.annotation.StringRes
import com.rb.rocketbook.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The how-to workflows that the home pager offers, one per how-to section (WorkflowSection's
 * sections, in its order). [id] is what the "Workflows" preferences' "hideFromHome" set holds.
 */
@Parcelize
enum class Workflow(val id: String, @StringRes val titleRes: Int) : Parcelable {
    SYMBOL_PRESETS("symbol_presets", R.string.htt_symbol_presets),
    PAGE_SYMBOLS("page_symbols", R.string.htt_page_symbols),
    SMART_TITLES("smart_titles", R.string.htt_smart_titles),
    SMART_TAGS("smart_tags", R.string.htt_smart_tags),
    SMART_LISTS("smart_lists", R.string.htt_smart_lists),
    SNAPCAST("snapcast", R.string.htt_snapcast),
    FILENAME_TEMPLATES("filename_templates", R.string.htt_filename_templates),
    EMAIL_TEMPLATES("email_templates", R.string.htt_email_templates),
    SCAN_NOTEBOOK("scan_notebook", R.string.htt_scan_notebook),
    SCAN_BEACONS("scan_beacons", R.string.htt_scan_beacons),
    CLEAN("clean", R.string.htt_clean);

    /** The how-to section of the same place in WorkflowSection's order. */
    @IgnoredOnParcel
    val details: WorkflowEntry
        get() = WorkflowEntry(
            listOf(
                WorkflowSection.symbolPresets, WorkflowSection.pageSymbols, WorkflowSection.smartTitles,
                WorkflowSection.smartTags, WorkflowSection.smartLists, WorkflowSection.snapcast,
                WorkflowSection.filenameTemplates, WorkflowSection.emailTemplates,
                WorkflowSection.scanNotebook, WorkflowSection.scanBeacons, WorkflowSection.clean,
            )[ordinal],
            null,
        )

    companion object {
        @JvmStatic
        val all: List<Workflow> get() = entries
    }
}
