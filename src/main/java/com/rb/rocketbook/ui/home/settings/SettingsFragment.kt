/*
 * Builds and shows the app's settings list: a profile header, navigation rows, links, an optional
 * developer section and a footer. onCreate assembles the items once into a ProfileListAdapter, and
 * onViewCreated attaches it to the RecyclerView. While the fragment is resumed it is registered
 * with ProfilePictureManager, so a picture change redraws the header at position 0. A footer
 * height, kept in a StateFlow, is recomputed on every layout change and scroll so the list fills
 * at least the visible area.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AnalyticsReporter
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder as ViewBindingInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ItemAnimatorBuilder
import unnamed.PasscodeManager
import unnamed.ProfileHeader
import unnamed.ProfileListAdapter
import unnamed.ProfilePictureListener
import unnamed.FragmentSettingsBinding as SettingsBinding
import unnamed.SettingsBindingInflater
import unnamed.SettingsItem
import unnamed.SettingsLink
import unnamed.SettingsRow
import unnamed.UserSession as UserAccount
import unnamed.SettingsNavigation
import unnamed.navigateBack
import unnamed.navigateTo
import unnamed.launchOnLifecycle
import unnamed.observe
import unnamed.attachToScrollView

@AndroidEntryPoint
class SettingsFragment : TypedBindingFragment<SettingsBinding>(0), ProfilePictureListener {

    @Inject
    lateinit var localUser: UserAccount

    @Inject
    lateinit var profilePictureManager: ProfilePictureManager

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var passcodeManager: PasscodeManager

    private lateinit var adapter: ProfileListAdapter

    @Suppress("UNCHECKED_CAST")
    override val inflator = ViewBindingInflater(0, SettingsBindingInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)

    /**
     * Defers the header refresh to the RESUMED state and targets index 0 because onCreate adds the
     * profile header first.
     */
    override fun onProfilePictureChanged() {
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            adapter.notifyItemChanged(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order of additions sets adapter positions: header at 0, then rows, links, the optional
        // developer links after a divider, and the footer last.
        val items = LinkedList<SettingsItem>()
        items.add(
            SettingsItem(
                profile = ProfileHeader(
                    14, localUser.getCurrentUser(), profilePictureManager, { navigateTo(SettingsNavigation.Profile) }, false
                )
            )
        )

        // listOfNotNull drops the passcode entry when it is null, so the rows that follow move up
        // one position instead of leaving a gap.
        val rows = listOfNotNull(
            SettingsRow(
                R.string.settings_scan_settings,
                R.drawable.ic_journal_bookmark,
                R.string.settings_scan_settings_description
            ) { navigateTo(SettingsNavigation.ScanSettings) },
            SettingsRow(
                R.string.settings_ocr,
                R.drawable.ic_pencil,
                R.string.settings_ocr_description
            ) { navigateTo(SettingsNavigation.OCRSettings) },
            SettingsRow(
                R.string.settings_file_naming_template,
                R.drawable.ic_file_earmark_arrow_up,
                R.string.settings_file_naming_template_description
            ) { navigateTo(SettingsNavigation.FileNamingTemplate) },
            SettingsRow(
                R.string.settings_email_subject_template,
                R.drawable.ic_file_text,
                R.string.settings_email_subject_template_description
            ) { navigateTo(SettingsNavigation.EmailSubjectTemplate) },
            if (passcodeManager.hasOrganization()) {
                // The passcode row is built only when passcodeManager reports an organization, and
                // it passes 0 where other rows pass a description string.
                SettingsRow(
                    R.string.settings_passcode,
                    R.drawable.ic_passcode,
                    0
                ) { navigateTo(SettingsNavigation.PasscodeScreen) }
            } else {
                null
            },
            SettingsRow(
                R.string.settings_help_center,
                R.drawable.ic_question_circle,
                R.string.settings_help_center_description
            ) { navigateTo(SettingsNavigation.HelpCenter) }
        )
        items.addAll(rows.map { SettingsItem(row = it) })

        val links = listOfNotNull(
            SettingsLink(R.string.settings_contact_rocketbook) { navigateTo(SettingsNavigation.ContactUs) },
            SettingsLink(R.string.settings_privacy_policy) { navigateTo(SettingsNavigation.PrivacyPolicy) },
            SettingsLink(R.string.settings_terms_of_service) { navigateTo(SettingsNavigation.TermsOfService) }
        )
        items.addAll(links.map { SettingsItem(link = it) })

        // The divider and the developer links are added only when the current user is eligible;
        // otherwise the links go straight to the footer.
        if (localUser.isEligible()) {
            items.add(SettingsItem(isDivider = true))
            val developerLinks = listOfNotNull(
                SettingsLink(R.string.settings_api_endpoint) { navigateTo(SettingsNavigation.ChangeApiEndpoint) },
                SettingsLink(R.string.settings_language_settings) { navigateTo(SettingsNavigation.ChangeLanguage) },
                SettingsLink(R.string.settings_remote_notebook_configs) { navigateTo(SettingsNavigation.ChangeRemoteNotebookConfig) },
                SettingsLink(R.string.settings_object_detection_settings) { navigateTo(SettingsNavigation.ChangeObjectDetectionSettings) },
                SettingsLink(R.string.settings_shake_detector_settings) { navigateTo(SettingsNavigation.ChangeShakeDetectorSettings) }
            )
            items.addAll(developerLinks.map { SettingsItem(link = it) })
        }
        items.add(SettingsItem(isFooter = true))

        // The item list is fixed at creation; later changes only redraw existing positions and the
        // footer height.
        adapter = ProfileListAdapter(items.toList())
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here, paired with the add in onResume, keeps the manager from
        // calling back into a paused fragment.
        profilePictureManager.listeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        // Registers again on each resume, and the immediate and deferred notifies refresh the
        // header in case the picture changed while paused.
        profilePictureManager.listeners.add(this)

        launchOnLifecycle(Lifecycle.State.RESUMED) {
            adapter.notifyItemChanged(0)
        }

        adapter.notifyItemChanged(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // Change animations are disabled so notifyItemChanged(0) redraws the header in place
        // rather than animating the change.
        binding.recyclerView.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()
        binding.toolbar.setOnBackClickListener { navigateBack() }

        // The bottom padding set from the navigation bar height is subtracted later when computing
        // the visible height.
        binding.toolbarLayout.attachToScrollView(viewLifecycleOwner, binding.recyclerView)

        (activity as? HomeActivity)?.collectNavigationBarHeight(viewLifecycleOwner, FlowCollector { height ->
            binding.recyclerView.setPadding(0, 0, 0, height as Int)
        })

        // Starts at 0, and the observer pushes each new value into the adapter for the footer
        // item.
        val footerHeight = MutableStateFlow(0)
        footerHeight.observe(viewLifecycleOwner) { adapter.footerHeight = it }

        // Grows the footer until the list content is at least as tall as the visible area
        fun updateFooterHeight() {
            // Returns early when the binding is gone, since the listeners can fire after the view
            // is destroyed.
            val list = _binding?.recyclerView ?: return
            val scrollRange = list.computeVerticalScrollRange()
            val visibleHeight = list.height - list.paddingTop - list.paddingBottom
            // The old height is added back because the measured scroll range includes the current
            // footer. Example: footer 0, visible 1000, range 800 gives 200; next pass range 1000
            // gives 200+1000-1000 = 200, stable. If content grows to range 1300, 200+1000-1300 =
            // -100, clamped to 0.
            footerHeight.update { height ->
                (height + visibleHeight - scrollRange).coerceAtLeast(0)
            }
        }

        val recyclerView = binding.recyclerView
        val onLayoutChange: (View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit =
            { _, _, _, _, _, _, _, _, _ ->
                updateFooterHeight()
            }
        // Layout changes and scrolls both trigger a recompute, so padding or content size changes
        // resize the footer.
        recyclerView.addOnLayoutChangeListener(onLayoutChange)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateFooterHeight()
            }
        })
    }
}
