/*
 * Drives the destinations screen: seven folder cards keyed by icon name, Rocket through Horseshoe,
 * are bound from DestinationStore on every resume, and each card opens the configuration screen
 * with its icon in the arguments. Arguments passed in can redirect straight to that configuration
 * screen or ask for a credential check. Each of those keys is removed once it is read, so it acts
 * only once. The check runs DestinationChecker in a coroutine and shows or hides each card's
 * sync-error image. The toolbar's more button opens a reset dialog whose confirmation deletes
 * every stored destination and rebinds the cards.
 */
package com.rb.rocketbook.ui.home.destinations

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionDialogFragment
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.CacheStore
import unnamed.OneNoteClient
import unnamed.createOneDriveApi
import unnamed.createOneNoteAuthConfig
import unnamed.getUser
import unnamed.DestinationStore
import unnamed.TypedBindingFragment
import unnamed.DestinationChecker
import unnamed.FragmentDestinationsBinding as DestinationsBinding
import unnamed.DialogArguments
import unnamed.InstanceState
import unnamed.DialogResult
import unnamed.DialogListener as DialogResultListener
import unnamed.FolderItemBinding
import unnamed.attachToScrollView
import unnamed.UserSession
import logging.Logger
import unnamed.ListenerRegistry
import unnamed.allDestinations
import unnamed.deleteDestinations
import unnamed.display
import unnamed.launchWhenCreated
import unnamed.loadDestination
import unnamed.rcLogin
import unnamed.show
import unnamed.bindDestination
import unnamed.setDialogArguments
import unnamed.showSnackbar

@AndroidEntryPoint
class DestinationsFragment : TypedBindingFragment<DestinationsBinding>(1), DialogResultListener {

    /**
     * Bundle keys shared by onResume and bindDestinationCard. The same icon key is written for the
     * configuration screen and read back here.
     */
    private object Args {
        val icon = "icon"
        val checkDestinations = "checkDestinations"
    }

    override val bindingInflater = DestinationsBinding::inflate

    @Inject
    lateinit var networkManager: ListenerRegistry

    @Inject
    lateinit var localUser: UserSession

    @Inject
    lateinit var storage: DestinationStore

    @Inject
    lateinit var analytics: AnalyticsReporter

    /**
     * Ties the reset dialog to its result: showResetAllDialog hands it to the dialog, and
     * onDialogResult compares against it. It is marked as instance state so it survives
     * recreation.
     */
    @InstanceState
    private var resetAllDialogId = -1L

    companion object {
        /**
         * Held by the companion, so every fragment instance shares this one checker.
         */
        private val destinationChecker = DestinationChecker()

        /**
         * Uses each destination's kept credential (its token is the Microsoft account id of OneDrive
         * and OneNote) with its service: true for those whose credential the service still accepts.
         */
        suspend fun refreshDestinationsTokens(context: Context, destinations: List<Destination>): Map<Destination, Boolean> =
            withContext(Dispatchers.IO) {
                // associateWith keeps one entry per destination. runCatching turns any exception,
                // not only a rejected credential, into false, and one failure doesn't stop the
                // rest. For example, a OneNote destination whose getUserInfo throws maps to false
                // and is logged with its output.
                destinations.associateWith { destination ->
                    runCatching {
                        val token = destination.details.token
                        if (destination.output == Destination.Output.OneNote) OneNoteClient(context, createOneNoteAuthConfig(context, token)).getUserInfo() else CacheStore(context, createOneDriveApi(context, token)).getUser()
                    }.onFailure { Logger.error(it, "token refresh failed: ${destination.output}") }.isSuccess
                }
            }

        /**
         * Both buttons of this dialog report through onDialogResult under resetAllDialogId. Only
         * the confirming result leads to deletion.
         */
        fun showResetAllDialog(target: DestinationsFragment) {
            val dialog = ActionDialogFragment()
            val arguments = DialogArguments(null) {
                title = R.string.destinations_reset_title
                message = R.string.destinations_reset_message
                positiveAction {
                    text = R.string.destinations_reset_title
                }
                negativeAction {
                    text = R.string.generic_cancel
                }
            }.build()
            dialog.setDialogArguments(target.resetAllDialogId, arguments)
            dialog.show(target, true)
        }

        private suspend fun applyIconVisibility(target: DestinationsFragment, selection: ArrayList<Destination>): Boolean {
            // An empty selection counts as success, and the checker isn't called.
            if (selection.isEmpty()) return true

            val checked = destinationChecker.checkDestinations(target.requireContext(), selection)
            // The check suspends, so the view may be gone when it returns. In that case only the
            // overall result is returned and no view is touched.
            if (target._binding == null) return checked.values.all { it }
            // Each destination is matched to its card by icon name, and an unknown icon gives null
            // and is skipped. For example, if Rocket passes and Bell fails, Rocket's error image
            // is hidden, Bell's is shown, and the method returns false.
            checked.forEach { (destination, first) ->
                val folderItem = when (destination.icon) {
                    "Rocket" -> target.binding.rocketFolder
                    "Diamond" -> target.binding.diamondFolder
                    "Apple" -> target.binding.appleFolder
                    "Bell" -> target.binding.bellFolder
                    "Clover" -> target.binding.cloverFolder
                    "Star" -> target.binding.starFolder
                    "Horseshoe" -> target.binding.horseshoeFolder
                    else -> null
                }

                folderItem?.syncErrorImage?.visibility = if (first) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            return checked.values.all { it }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked only on first creation, so a fragment recreated from saved state doesn't count a
        // second entry.
        if (savedInstanceState == null) {
            analytics.track("Destinations_Entered", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Cards are rebound on every resume, so changes made on the configuration screen show on
        // return.
        refreshContent()

        val icon = arguments?.getString(Args.icon)
        // The key is removed before navigating, so coming back to this screen doesn't redirect
        // again.
        arguments?.remove(Args.icon)
        icon?.let {
            val arguments = bundleOf()
            arguments.putString(Args.icon, icon)

            runCatching {
                findNavController().navigate(R.id.action_nav_destinations_to_nav_destinations_configuration, arguments, null, null)
            }.onFailure {
                Logger.error(it, "failed to navigate")
            }
            // When redirecting, the checkDestinations key is left in the arguments, so the
            // requested check runs on a later resume instead.
            return
        }

        // apply keeps getBoolean's value while the key is removed, so each request triggers one
        // check. Missing arguments give false.
        val shouldCheck = arguments?.run {
            getBoolean(Args.checkDestinations, false).apply {
                remove(Args.checkDestinations)
            }
        } ?: false

        if (shouldCheck) {
            checkDestinations()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.changeButton.setOnClickListener {
            registerLoggedInUser()
        }

        binding.toolbar.setOnBackClickListener {
            display(R.id.action_nav_destinations_to_nav_settings)
        }

        binding.toolbar.setOnMoreClickListener {
            showResetAllDialog(this)
        }

        binding.toolbarHeader.attachToScrollView(viewLifecycleOwner, binding.scrollView)

        (activity as? HomeActivity)?.run {
            // Pads the scroll view by the navigation bar height so the last card isn't hidden
            // under the bar. This happens only when the host is HomeActivity.
            collectNavigationBarHeight(viewLifecycleOwner) {
                this@DestinationsFragment.binding.scrollView.updatePadding(bottom = it as Int)
            }
        }
    }

    override fun onDialogResult(result: DialogResult, dialogId: Long, results: Bundle?) {
        when (dialogId) {
            resetAllDialogId -> {
                when (result) {
                    DialogResult.CONFIRM -> {
                        // The predicate accepts every destination, so all stored ones are deleted.
                        storage.deleteDestinations { true }

                        val builtInDestinations = setOf(
                            "Email",
                            "Gallery",
                            "Share"
                        )

                        val allDestinations = storage.allDestinations
                        val hasDestinations = allDestinations.isNotEmpty() && allDestinations.any {
                            !builtInDestinations.contains(it.output)
                        }
                        // _binding may be null if the result arrives while the view is destroyed,
                        // and then the button is left alone.
                        _binding?.run {
                            toolbar.binding.moreButton.visibility = if (hasDestinations) View.VISIBLE else View.GONE
                        }

                        refreshContent()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun checkDestinations() = _binding?.run {
        // Error images from an earlier check are cleared first, so a card that now passes, or
        // isn't checked, doesn't keep a stale marker. With no network they stay hidden.
        rocketFolder.syncErrorImage.visibility = View.GONE
        diamondFolder.syncErrorImage.visibility = View.GONE
        appleFolder.syncErrorImage.visibility = View.GONE
        bellFolder.syncErrorImage.visibility = View.GONE
        cloverFolder.syncErrorImage.visibility = View.GONE
        starFolder.syncErrorImage.visibility = View.GONE
        horseshoeFolder.syncErrorImage.visibility = View.GONE

        if (!networkManager.hasNetwork()) {
            showSnackbar(R.string.destinations_check_no_internet)
            return@run
        }

        // The list is read before the coroutine starts, so the check uses the store's contents as
        // they are at this moment.
        val selection = storage.allDestinations

        launchWhenCreated(false) {
            applyIconVisibility(this@DestinationsFragment, selection)
        }
    }

    /**
     * Uses binding rather than _binding, so it must only run while the view exists. That is the
     * case from onResume and after a confirmed reset.
     */
    private fun refreshContent() = binding.run {
        userEmailText.text = localUser.getEmail().orEmpty()

        bindDestinationCard(rocketFolder, "Rocket")
        bindDestinationCard(diamondFolder, "Diamond")
        bindDestinationCard(appleFolder, "Apple")
        bindDestinationCard(bellFolder, "Bell")
        bindDestinationCard(cloverFolder, "Clover")
        bindDestinationCard(starFolder, "Star")
        bindDestinationCard(horseshoeFolder, "Horseshoe")
    }

    private fun bindDestinationCard(binding: FolderItemBinding, icon: String) {
        val root = binding.rootView
        // Loaded from the store by icon name; bindDestination fills the card's views from it.
        val destination = storage.loadDestination(icon)

        root.setOnClickListener {
            val arguments = bundleOf()
            arguments.putString(Args.icon, icon)
            findNavController().navigate(R.id.action_nav_destinations_to_nav_destinations_configuration, arguments, null, null)
        }

        // Only views appearing in the card are animated
        val transition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)
            disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            // APPEARING is enabled after the disables, so it ends up on. Reversing the order would
            // leave every transition type off.
            enableTransitionType(LayoutTransition.APPEARING)
        }
        root.layoutTransition = transition

        binding.bindDestination(destination)
    }

    private fun registerLoggedInUser() {
        rcLogin(binding.changeButton, localUser.getEmail())
        // The email text is set again from the session right after rcLogin is called.
        binding.userEmailText.text = localUser.getEmail().orEmpty()
    }
}
