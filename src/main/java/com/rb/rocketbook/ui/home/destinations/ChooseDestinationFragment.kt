package com.rb.rocketbook.ui.home.destinations

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.BindingProvider
import unnamed.ChooseDestinationBindingFactory
import unnamed.DataSource
import unnamed.FragmentActionListener
import unnamed.InjectableFragment
import unnamed.MultiActionClickListener
import unnamed.NavigationObserver
import unnamed.PasscodeManager
import unnamed.ViewBindings

@AndroidEntryPoint
class ChooseDestinationFragment : InjectableFragment<ViewBindings>(1) {
    @Inject lateinit var storage: DataSource
    @Inject lateinit var analytics: AnalyticsReporter
    @Inject lateinit var passcodeManager: PasscodeManager
    private val forPasscode: Boolean
        get() = passcodeManager.isPasscodeEnabled()

    override val bindingProvider = BindingProvider(0, ChooseDestinationBindingFactory, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so the event is tracked once and not again after
        // recreation from saved state.
        if (savedInstanceState == null) {
            analytics.trackEvent("Choose_Destination_Opened", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passcode state is read once here, so all buttons are filtered against the same value.
        val forPasscode = forPasscode
        // Each key is the output name. It is passed to the click listener and checked against
        // Destination.Output.forPasscode.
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
            // Without a passcode every destination shows. With one, only outputs listed in
            // forPasscode stay visible.
            view.isVisible = !forPasscode || Destination.Output.forPasscode.contains(output)
        }
        binding.toolbar.setOnBackClickListener(FragmentActionListener(this, 2))

        binding.header.attachToScrollView(viewLifecycleOwner, binding.scroller)
        (activity as? HomeActivity)?.observeNavigationBarHeight(
            viewLifecycleOwner,
            NavigationObserver(this, 1)
        )
    }
}
