/*
 * Shows a list of destination services, each bound to its output name. Every view gets a
 * MultiActionClickListener that carries the output name and the integer 2. When the passcode
 * manager reports an organization, only outputs listed in Destination.Output.ForPasscode stay
 * visible. An analytics event is sent only on a fresh creation. The scroller's bottom padding
 * follows the navigation bar height from HomeActivity.
 */
package com.rb.rocketbook.ui.home.destinations

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.ChooseDestinationBinding
import unnamed.DestinationStore
import unnamed.TypedBindingFragment
import unnamed.attachToScrollView
import unnamed.MultiActionClickListener
import unnamed.PasscodeManager

@AndroidEntryPoint
class ChooseDestinationFragment : TypedBindingFragment<ChooseDestinationBinding>(1) {
    @Inject lateinit var storage: DestinationStore
    @Inject lateinit var analytics: AnalyticsReporter
    @Inject lateinit var passcodeManager: PasscodeManager
    /**
     * Calls hasOrganization on every read.
     */
    private val forPasscode: Boolean
        get() = passcodeManager.hasOrganization()

    override val bindingInflater = ChooseDestinationBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null state means a first creation, so restoring after recreation does not send the
        // event again.
        if (savedInstanceState == null) {
            analytics.track("Choose_Destination_Opened", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the value once, so hasOrganization is queried a single time for all rows.
        val forPasscode = forPasscode
        val destinations = mapOf(
            "Google Drive" to binding.googleDrive,
            "Evernote" to binding.evernote,
            "Dropbox" to binding.dropbox,
            "OneNote" to binding.oneNote,
            "OneDrive" to binding.oneDrive,
            "Trello" to binding.trello,
            "Slack" to binding.slack,
            "Box" to binding.box,
            "Gallery" to binding.gallery,
            "Email" to binding.email,
            "Asana" to binding.asana,
            "Todoist" to binding.todoist,
            "Nextcloud" to binding.nextcloud,
        )
        destinations.forEach { (output, view) ->
            view.setOnClickListener(MultiActionClickListener(this, output, 2))
            // Without an organization every row is shown. With one, a service such as "Slack"
            // stays visible only if ForPasscode contains that exact string; otherwise it is set
            // gone.
            view.isVisible = !forPasscode || Destination.Output.ForPasscode.contains(output)
        }
        binding.toolbar.setOnBackClickListener { navigateUp() }

        binding.header.attachToScrollView(viewLifecycleOwner, binding.scroller)
        (activity as? HomeActivity)?.collectNavigationBarHeight(viewLifecycleOwner) {
            binding.scroller.updatePadding(bottom = it as Int)
        }
    }
}
