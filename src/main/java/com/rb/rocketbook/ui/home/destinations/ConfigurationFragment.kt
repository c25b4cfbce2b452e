/*
 * Shows and edits the settings of one stored destination, picked by the "icon" fragment argument.
 * The destination is cached in a field: getDestination loads it from storage on first use, onPause
 * clears it, and refreshUi reloads and redraws it on resume. Dependencies are fetched once in
 * onAttach through the lazily built component, and they must be in place before onViewCreated
 * reads localUser and storage. Between onResume and onPause the fragment is registered as the
 * networkManager callback, and onAvailable uses this to decide whether to offer a reconnect
 * action. A confirmed reset dialog deletes the stored destinations for the icon and reloads the
 * destination.
 */
package com.rb.rocketbook.ui.home.destinations

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import unnamed.ActionDialogFragment
import unnamed.AnalyticsEvent
import unnamed.AnalyticsReporter
import unnamed.BindingExtensions
import unnamed.FactoryHolder
import unnamed.BindingFragment
import unnamed.BundleFactory
import unnamed.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ConfigurationBinding
import unnamed.ConfigurationClickListener
import unnamed.ConfigurationInflater
import unnamed.ContextFixes
import unnamed.DestinationAuth
import unnamed.deleteDestinations
import unnamed.loadDestination
import unnamed.iconTitle
import unnamed.createFolderPresenter
import unnamed.outputLabel
import unnamed.locationLabel
import unnamed.rcLogin
import unnamed.DestinationResumeState
import unnamed.DestinationStore
import unnamed.DialogResult
import unnamed.DispatchLambda as DialogTextProvider
import unnamed.FolderItemBinding
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.setOnApplyWindowInsets
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.LifecycleUtils
import unnamed.MultiActionClickListener
import unnamed.ListenerRegistry
import unnamed.InstanceState
import unnamed.StateChecks
import unnamed.SuspendCallback
import unnamed.UserSession as UserAccount
import unnamed.ViewBindings
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelProviderFactory
import unnamed.setDialogArguments

/**
 * Implements SuspendCallback so that onResume can register this fragment with networkManager and
 * onPause can remove it again.
 */
class ConfigurationFragment :
    BindingFragment(1),
    SuspendCallback,
    GeneratedComponentManager<Any> {

    //region Component
    var contextWrapper: ContextWrapper? = null
    /**
     * Set once, together with contextWrapper, in ensureNetworkComponent and then read by
     * getContext.
     */
    var getContextFixDisabled = false

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * has published under componentManagerLock.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Guards injectDependencies, so attaching through both onAttach overloads fetches the
     * dependencies only once.
     */
    var injected = false
    //endregion

    @JvmField var destination: Destination? = null

    //region DI
    /** Network state provider. */
    lateinit var networkManager: ListenerRegistry
    /**
     * These lateinit fields are assigned only in injectDependencies, so reading them before
     * onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var localUser: UserAccount
    lateinit var storage: DestinationStore
    lateinit var analytics: AnalyticsReporter
    //endregion

    @InstanceState
    private var resetDestinationDialogId: Long = -1L

    //region Binding
    val bindingFactory = FactoryHolder(0, ConfigurationInflater.INSTANCE, 17)

    /**
     * Returns the same holder every time instead of building a new one.
     */
    override fun createBinding(): FactoryHolder = bindingFactory
    //endregion

    //region Lifecycle
    override suspend fun onUnavailable() = Unit

    /**
     * Returns early when no view binding exists, such as after the view is destroyed.
     */
    override suspend fun onAvailable() {
        val binding = this.binding ?: return
        val configuration = binding as ConfigurationBinding
        val context = BindingExtensions.context(configuration)
        // Calling getDestination here may load the destination from storage if onPause has cleared
        // the cache.
        val authorized = DestinationAuth.isAuthorized(context, getDestination())
        // Only OneNote and OneDrive offer a reconnect action when not authorized
        val needsReconnect = !authorized && getDestination().output.let { output ->
            output == "OneNote" || output == "OneDrive"
        }
        // The click listener is built only when a reconnect is needed, and null is passed
        // otherwise.
        val reconnectAction = if (needsReconnect) MultiActionClickListener(configuration, this, 5) else null
        // Defers the UI update until the lifecycle reaches RESUMED, so a network callback that
        // arrives while the fragment is paused has no visible effect until it resumes.
        LifecycleUtils.launchWhen(
            this,
            LifecycleState.RESUMED,
            DestinationResumeState(configuration, authorized, reconnectAction, needsReconnect, null)
        )
    }

    /**
     * Only a CONFIRM result whose request code equals resetDestinationDialogId is acted on, and
     * any other result is ignored.
     */
    override fun onDialogResult(dialogResult: DialogResult, requestCode: Long, data: Bundle?) {
        if (requestCode == resetDestinationDialogId && dialogResult == DialogResult.CONFIRM) {
            val dest = getDestination()
            val store = storage
            val icon = dest.icon
            // Deletes every stored destination with this icon before reloading it, so the load
            // cannot return the record that was just reset; refreshUi then redraws the view from
            // the new value.
            store.deleteDestinations { it.icon == icon }
            destination = store.loadDestination(dest.icon)
            refreshUi()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater so that views inflated by this fragment get the fragment's context
        // wrapper instead of the bare activity context.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the fragment is destroyed, it builds one analytics event, adds the transcription
        // properties to it, and sets it as the user profile.
        AnalyticsEvent()
            .apply(analytics::addTranscriptionProperties)
            .let(analytics::setUserProfile)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Passes when this is the first attach or when the wrapper's activity is the same one, so
        // re-attaching a retained fragment to a new activity fails here.
        StateChecks.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // The wrapper has to exist before injection, because generatedComponent and getContext
        // depend on this fragment's context state.
        ensureNetworkComponent()
        injectDependencies()
    }

    /**
     * Does the same setup as the Activity overload but without the same-activity check; the
     * injected flag and the null wrapper check make the repeated calls no-ops.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureNetworkComponent()
        injectDependencies()
    }

    override fun onResume() {
        super.onResume()
        // The true argument goes to addCallback together with this fragment; it is removed again
        // in onPause.
        networkManager.addCallback(this@ConfigurationFragment, true)
        refreshUi()
    }

    override fun onPause() {
        super.onPause()
        networkManager.removeCallback(this@ConfigurationFragment)
        // Clearing the cache makes the next getDestination call read storage again, so changes
        // made while the fragment was paused appear after onResume.
        destination = null
    }
    //endregion

    //region Component
    override fun getContext(): Context? {
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        // Returns the fragment's wrapper instead of the raw host context.
        ensureNetworkComponent()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProviderFactory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking builds exactly one ComponentManager, even when several threads make
     * the first call at the same time.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Only the first call builds the wrapper, and later calls leave both fields unchanged.
     */
    fun ensureNetworkComponent() {
        if (contextWrapper == null) {
            contextWrapper = FragmentContextWrapper(super.getContext(), this)
            getContextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    fun injectDependencies() {
        if (!injected) {
            injected = true
            // Casts the generated component to FragmentComponentImpl to reach the singleton
            // providers, and one instance of each dependency is taken from them.
            val singleton = (generatedComponent() as FragmentComponentImpl).singletonComponent
            networkManager = singleton.listenerRegistryProvider.get()
            localUser = singleton.localUserProvider.get()
            storage = singleton.storageProvider.get()
            analytics = singleton.analyticsProvider.get()
        }
    }
    //endregion

    //region View Initialization
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = binding as ConfigurationBinding
        // Installs the window insets handling on the root view with the flag value 519.
        configuration.root.setOnApplyWindowInsets(519)
        (configuration.destinationOption.btnSaveTo as ConstraintLayout)
            .setOnClickListener(ConfigurationClickListener(this, 0))
        (configuration.configurationOption.btnSaveTo as ConstraintLayout)
            .setOnClickListener(ConfigurationClickListener(this, 1))
        // The five clickable views each get a ConfigurationClickListener with their own index, 0
        // to 4, in the order they are set up here.
        configuration.actionButton.setOnClickListener(ConfigurationClickListener(this, 2))
        // A null email is shown as empty text.
        configuration.userText.text = localUser.getEmail() ?: ""
        configuration.accountContainer.setOnClickListener(ConfigurationClickListener(this, 3))
        // The toolbar title comes from the destination's icon, so the destination is loaded during
        // view creation.
        configuration.toolbar.setTitle(ViewBindings.iconTitle(getDestination().icon))
        configuration.toolbar.setOnBackClickListener(ConfigurationClickListener(this, 4))
        // Later calls override earlier ones, so this container ends with CHANGE_APPEARING,
        // CHANGE_DISAPPEARING and APPEARING enabled, and with DISAPPEARING and CHANGING disabled.
        configuration.contentContainer.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)
        }
        // Here the last call wins as well, so only CHANGING stays enabled on the account
        // container.
        configuration.accountContainer.layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }
    //endregion

    //region Initialization
    fun getDestination(): Destination =
        (destination ?: storage.loadDestination(icon)).also { destination = it }

    /**
     * Falls back to "Rocket" when the fragment has no "icon" argument.
     */
    val icon: String
        get() = arguments?.getString("icon") ?: "Rocket"

    /**
     * Redraws the option rows and the folder row from the cached destination, and does nothing
     * when no view binding exists.
     */
    fun refreshUi() {
        val binding = this.binding ?: return
        val configuration = binding as ConfigurationBinding
        val mailView = configuration.configurationOption
        val optionView = configuration.destinationOption
        val listView = configuration.folderItem
        // For Email destinations, the semicolon-separated details decide the "view all" link:
        // "a@x;b@y" splits into 2 parts and shows it, while null details give an empty list of
        // size 0 and hide it.
        if ("Email" == getDestination().output) {
            val size = getDestination().details.value?.split(";").orEmpty().size
            (listView.viewAllText as AppCompatTextView).visibility = if (size > 1) View.VISIBLE else View.GONE
        }
        // The presenter is built from the current destination, and its folder text is hidden
        // before bind() fills in the row.
        val presenter = ViewBindings.createFolderPresenter(listView, getDestination())
        ((presenter.binding as FolderItemBinding).folderText as AppCompatTextView).visibility = View.GONE
        presenter.bind()
        (optionView.tvOption as AppCompatTextView).text = "Destination"
        (optionView.tvOptionValue as AppCompatTextView).setText(ViewBindings.outputLabel(getDestination().output))
        (mailView.tvOption as AppCompatTextView).setText(
            when (getDestination().output) {
                "Trello" -> R.string.destinations_button_change_board
                "Email", "Slack" -> R.string.destinations_button_change_recipient
                "OneNote", "Evernote" -> R.string.destinations_button_change_notebook
                else -> R.string.destinations_button_change_folder
            }
        )
        (mailView.tvOptionValue as AppCompatTextView).setText(
            ViewBindings.locationLabel(BindingExtensions.context(configuration), getDestination())
        )
    }
    //endregion

    companion object {
        @JvmStatic
        fun showResetDialog(fragment: ConfigurationFragment) {
            // The dialog carries resetDestinationDialogId as its request code, so that
            // onDialogResult can recognise the reply.
            val dialog = ActionDialogFragment()
            val bundle = BundleFactory(null, DialogTextProvider(23) as BundleFactory.() -> Unit).build()
            dialog.setDialogArguments(fragment.resetDestinationDialogId, bundle)
            // The dialog is shown through the fragment's child fragment manager.
            dialog.showInChildManager(fragment, true)
        }

        /** The account row: the signed-in user the destinations belong to (DestinationsFragment's account button). */
        @JvmStatic
        fun performSecondaryAction(fragment: ConfigurationFragment) {
            val configuration = fragment.binding as ConfigurationBinding
            // Hands the account row view and the signed-in user's email, which may be null, to
            // rcLogin.
            rcLogin(configuration.accountContainer, fragment.localUser.getEmail())
        }
    }
}
