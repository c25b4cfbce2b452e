/*
 * Acts as a screen with no visible layout that, each time it resumes, rebuilds document
 * preferences in storage and then routes the user on from there. It reads three OCR flags from
 * user preferences and the location from the shared view model, passes them to rebuildPreferences,
 * and then fetches loose documents from two locations. With no documents it navigates up. With one
 * document it hands it to the view model and opens the preview, and with more it opens the review;
 * both of these paths first report the flow to analytics.
 */
package com.rb.rocketbook.ui.review

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsReporter
import unnamed.BaseBusyFragment
import unnamed.DestinationStore
import unnamed.DocumentSyncViewModel
import unnamed.NavAction
import unnamed.fetchLooseMergeDocuments
import unnamed.launchWhenCreated
import unnamed.rebuildPreferences
import unnamed.PreferenceReader
import unnamed.ScreenInjector

@AndroidEntryPoint
class RebuildFragment : BaseBusyFragment(0) {
    /**
     * Scoped to the host activity, so the document set here is visible to the other fragments of
     * that activity.
     */
    private val viewModel: DocumentSyncViewModel by activityViewModels()

    @Inject
    lateinit var userPreferences: PreferenceReader

    @Inject
    lateinit var storage: DestinationStore

    @Inject
    lateinit var analytics: AnalyticsReporter

    /** Hilt's fragment base injects here; the app component sets the fields (ScreenInjector). */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = View(context)

    override fun onPause() {
        super.onPause()
        setBusy(false)
    }

    override fun onResume() {
        super.onResume()
        setBusy(false)
        // Runs on every resume, so coming back to this screen repeats the rebuild and the
        // navigation.
        launchWhenCreated(false) {
            rebuildDocuments()
        }
    }

    private suspend fun rebuildDocuments() {
        val useOcrPageTitle = userPreferences.getBoolean(R.string.use_ocr_page_title)
        val useOcrTags = userPreferences.getBoolean(R.string.use_ocr_tags)
        val useOcrTitleBundle = userPreferences.getBoolean(R.string.use_ocr_title_bundle)
        val location = viewModel.resolveLocation()

        storage.rebuildPreferences(
            useOcrPageTitle,
            useOcrTags,
            useOcrTitleBundle,
            location
        )

        val documents = storage.fetchLooseMergeDocuments(Location.LOOSE_ROCKETBOOK, Location.LOOSE_BEACONS)
        // With nothing to review it leaves at once, and no analytics event is sent.
        if (documents.isEmpty()) {
            navigateUp()
            return
        }

        val pages = mutableListOf<Page>()
        documents.forEach { pages.addAll(it.pages) }

        // A missing or non-numeric "Page_Marked" value counts as 0, so "2" marks a page and "abc"
        // does not.
        val containMarkedPages =
            pages.isNotEmpty() && pages.any { (it.analytics["Page_Marked"]?.toIntOrNull() ?: 0) > 0 }

        val presets = storage.getAllDestinations().map { it.icon }.toSet()
        // Icons are the selections of all documents with duplicates removed, kept only if they
        // match a destination icon; for example, selections {a,b} and {b,c} with presets {b,c,d}
        // give [b,c], so presets = 2.
        val icons =
            documents.map { storage.getDocumentSelection(it) }.flatten().toSet().filter { it in presets }
        val navigationDirections = when {
            // A single document goes to the preview with scan=true, and it is labelled "Simple"
            // when none of its icons match a preset.
            documents.size == 1 -> {
                viewModel.setDocument(documents.first())
                analytics.trackScanFlowSelected(
                    presets = icons.size,
                    selectedPreset = if (icons.isEmpty()) "Simple" else "Presets_Single-Doc",
                    tablet = containMarkedPages
                )
                NavAction(R.id.action_nav_rebuild_to_preview_navigation).apply {
                    arguments.putBoolean("scan", true)
                }
            }
            else -> {
                // Several documents always report "Presets_Multi-Doc", whatever the icon count.
                analytics.trackScanFlowSelected(
                    presets = icons.size,
                    selectedPreset = "Presets_Multi-Doc",
                    tablet = containMarkedPages
                )
                NavAction(R.id.action_nav_rebuild_to_nav_review)
            }
        }
        navigate(navigationDirections)
    }
}
