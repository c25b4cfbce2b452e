/*
 * Lets the user pick which Slack channel, user or special option receives scans, and signs the
 * user in to Slack when no token is stored. Sign-in runs through WebViewAuthActivity and
 * signInLauncher: the returned code is exchanged for a token, which is put in details, and
 * refreshAuthentication then selects the root item. loadChildren fills the root item with a
 * prompt-on-scan option, channels, users and a send-to-me option, and a cached SlackApiClient
 * serves every call. The flags authenticated, authorizationRequested and injected stop these steps
 * from repeating across resume, attach and reload. The Hilt boilerplate wraps the fragment's
 * context and injects analytics and storage on attach.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.destination.SlackAPI.AuthTestResponse
import com.rb.rocketbook.destination.SlackAPI.ChannelsListResponse
import com.rb.rocketbook.destination.SlackAPI.UsersListResponse
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type as TreeItemType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.launchWhenCreated
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.rb.rocketbook.destination.SlackAPI
import com.rb.rocketbook.destination.SlackApiClient
import com.rb.rocketbook.destination.SlackApiClient.Settings.SlackApiClientConfig
import com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity
import dialog.MessageDialog
import unnamed.ActionDialogFragment
import unnamed.ComponentManager
import unnamed.BaseTreeDestinationFragment
import unnamed.ChannelKind
import unnamed.ComponentUtils
import unnamed.ContextFixes
import unnamed.DialogArguments
import unnamed.FragmentContextWrapper
import unnamed.SlackTreeLoader
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorReport
import unnamed.ErrorSource
import unnamed.FragmentComponentImpl
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.InstanceState
import unnamed.SlackSignIn
import unnamed.StateChecks
import unnamed.TreeItem
import unnamed.ViewModelSupport
import unnamed.setDialogArguments
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.FragmentDestinationsConfigureDriveBinding as DriveBinding

class SlackConfigurationFragment : BaseTreeDestinationFragment(), GeneratedComponentManager<Any> {

    // +++++ Hilt/Dagger boilerplate +++++

    @JvmField
    var componentContext: ContextWrapper? = null

    @Volatile
    @JvmField
    var componentManager: ComponentManager? = null

    /**
     * Cached client; getApi replaces it when the token changes, and refreshAuthentication(true)
     * clears it.
     */
    @JvmField
    var apiClient: SlackApiClient? = null

    /**
     * True once a non-empty token has led to the root being selected; kept in saved state under
     * KEY_AUTHENTICATED.
     */
    @JvmField
    var authenticated = false

    /**
     * When set, getContext hands out the wrapper even after super.getContext() has become null.
     */
    @JvmField
    var usesBaseContext = false

    @JvmField
    val componentLock = Any()

    /**
     * Makes inject run its body only once, although both onAttach overloads call it.
     */
    @JvmField
    var injected = false

    // +++++ Configuration +++++

    @InstanceState
    private var installSlackDialogId: Long = -1L

    /** Set once sign-in was started for the current details, so a resume does not start it again. */
    var authorizationRequested = false

    /** The sign-in page (WebViewAuthActivity); its result is the redirect url with the code. */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val redirect = result.data?.getStringExtra("authentication_result")
        // A result with no redirect url, or a url without a code parameter, ends here with no
        // message and no state change.
        val code = redirect?.let { android.net.Uri.parse(it).getQueryParameter("code") } ?: return@registerForActivityResult
        launchWhenCreated(false) {
            val token = withContext(Dispatchers.IO) {
                runCatching {
                    // The exchange is a network call, so it runs on Dispatchers.IO, with the
                    // client id, secret and redirect uri read from string resources.
                    SlackSignIn.exchange(code, getString(R.string.slack_client_id), getString(R.string.slack_client_secret), getString(R.string.slack_redirect_uri))
                }
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                // The exchange failed, so the error is shown and authorizationRequested is
                // cleared. With still no token, the following refreshAuthentication(false) posts
                // startAuthorization again.
                val context = requireContext()
                MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to error.localizedMessage)) }.show(requireActivity())
                authorizationRequested = false
                refreshAuthentication(false)
                return@launchWhenCreated
            }
            // Storing the token makes the following refreshAuthentication(false) set authenticated
            // and select the root item.
            details = details.copy(token = token)
            refreshAuthentication(false)
        }
    }

    /** Opens Slack's sign-in page; the redirect comes back to signInLauncher. */
    fun startAuthorization() {
        // The activity component is passed through ComponentUtils before the explicit intent for
        // it is launched.
        ComponentUtils.setComponentEnabled(requireContext(), WebViewAuthActivity::class, true)
        signInLauncher.launch(
            Intent(requireContext(), WebViewAuthActivity::class.java)
                .putExtra("authentication_url", SlackSignIn.authorizeUrl(getString(R.string.slack_client_id), getString(R.string.slack_redirect_uri)))
                .putExtra("redirect_url", getString(R.string.slack_redirect_uri))
        )
    }

    // +++++ Lifecycle +++++

    override fun updateDestination() {
        // With no folder chosen there is nothing to store, so the base update is skipped;
        // refreshEnabledState uses the same test to enable the confirm button.
        if (details.folderId == null || details.folderId!!.isEmpty()) return
        super.updateDestination()
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the manager exists, and the
     * inner check stops two threads from both building one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    override suspend fun loadChildren(root: TreeItem) {
        // getApi runs first on IO so the client is built before the helpers use it. The prompt
        // option is added before the API fetches, and the send-to-me option after them.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                getApi()
            }
            addPromptOnScanOption(root)
            fetchChannels(root)
            fetchUsers(root)
            addSendToMeOption(root)
        }

        // Cancellation is passed on instead of being reported as an error.
        val cancellation = result.exceptionOrNull()
        if (cancellation is CancellationException) throw cancellation

        // fetched is set only when every step succeeded.
        result.onSuccess {
            root.fetched = true
        }.onFailure { error ->
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            // The error is turned into a report, tracked through analytics, and then checked for
            // its kind.
            val builder = ErrorReport(output)
            SlackAPI.reportError(builder, error)
            tracker.addReport(builder)
            tracker.trackErrors(analytics)
            // An authorization error wipes details and the cached client, so sign-in starts again;
            // any other error shows only the first report's message.
            if (tracker.hasErrors(ErrorKind.AUTHORIZATION)) {
                refreshAuthentication(true)
            } else {
                val iterator = tracker.getReports().iterator()
                if (iterator.hasNext()) {
                    val report = iterator.next()
                    val context = requireContext()
                    MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to report.getMessage(context))) }.show(requireActivity())
                }
            }
        }
    }

    /**
     * Root item with an empty id and no parent id; child ids such as header ids are built from
     * this empty id.
     */
    override fun createRootItem(): TreeItem {
        return TreeItem(
            "",
            TreeItemType.FOLDER,
            null,
            "",
            "",
            0,
            0,
            0,
            false,
            false,
            false,
            null,
            // bits 2048 and 16384: browsable, and its own parent (the root)
            18432
        )
    }

    /**
     * Returns null while detached unless usesBaseContext is set; otherwise it always returns the
     * wrapper, creating it first if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !usesBaseContext) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    /**
     * Passes the default factory through ViewModelSupport, so view models are built by that
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelFactory
        get() {
            return ViewModelSupport.factoryFor(
                this,
                super.defaultViewModelProviderFactory
            )
        }

    /**
     * The check fails when the wrapper was made for another activity, which happens if one
     * fragment instance is attached to a second activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val contextWrapper: ContextWrapper? = this.componentContext
        StateChecks.checkState(
            (contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity),
            "onAttach called multiple times with different Context! Hilt Fragments should not"
                    + " be retained."
        )

        initContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    /**
     * Calling getBoolean with defaults false and true gives the same answer only when the key is
     * stored. A missing key therefore leaves authenticated unchanged instead of forcing it to
     * false.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The flag is restored only when the saved state contains it.
        val tmpBundle: Bundle? = if (bundle != null) Bundle(bundle) else Bundle()
        if (tmpBundle!!.getBoolean(KEY_AUTHENTICATED, false)
            == tmpBundle.getBoolean(KEY_AUTHENTICATED, true)
        ) {
            authenticated = tmpBundle.getBoolean(KEY_AUTHENTICATED)
        }
    }

    /**
     * Inflaters cloned this way pass FragmentContextWrapper to the views this fragment inflates.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloneInContext: LayoutInflater? =
            super.onGetLayoutInflater(savedInstanceState)
        return cloneInContext!!.cloneInContext(
            FragmentContextWrapper(
                cloneInContext,
                this
            )
        )
    }

    /**
     * Every resume checks the token again: it selects the root once a token exists, or starts
     * sign-in once if there is none.
     */
    override fun onResume() {
        super.onResume()

        refreshAuthentication(false)
        refreshEnabledState()

        addHeaderDefaults()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // Save authentication state.
        bundle.putBoolean(KEY_AUTHENTICATED, authenticated)
    }

    // The toolbar names what is chosen here: the recipient of the scans.
    private fun addHeaderDefaults() {
        // Safe call: before the view exists, or after it is gone, there is no toolbar to set.
        _binding?.toolbar?.setTitle(R.string.destinations_button_change_recipient)
    }

    // +++++ Items +++++

    override fun onItemSelected(treeLevel: TreeItem) {
        // Prompt user to install Slack if necessary.
        if (PICK_ON_SCAN_ID == treeLevel.itemId) {
            // Looks for an activity of package com.Slack that accepts a JPEG share; the
            // prompt-on-scan choice is allowed only when one is found.
            val intent = Intent("android.intent.action.SEND").setType("image/jpeg")
            val context = requireContext()
            val packageManager: PackageManager = context.packageManager
            var installed = false
            val queryIntentActivities: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
            val iterator = queryIntentActivities.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (info.activityInfo.packageName == "com.Slack") {
                    val activityInfo: ActivityInfo = info.activityInfo
                    intent.setComponent(ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name))
                    installed = true
                    break
                }
            }
            if (!installed) {
                // The dialog uses installSlackDialogId, so onDialogResult can tell its answer
                // apart from other dialogs.
                val d = ActionDialogFragment()
                val bundle = DialogArguments(null) {
                    title = R.string.destinations_slack_install_title
                    message = R.string.destinations_slack_install_message
                    positiveAction { text = R.string.okay }
                    negativeAction { text = R.string.cancel }
                }.build()
                d.setDialogArguments(this.installSlackDialogId, bundle)
                d.showInChildManager(this, true)
            }
            // Without Slack the prompt item is not selected, and the dialog is the only effect.
            if (!installed) return
        }

        // Any other item, or the prompt once Slack is found, is selected and the confirm button is
        // updated.
        selectItem(treeLevel, null)
        refreshEnabledState()
    }

    override fun onDialogResult(action: DialogResult, dialogId: Long, bundle: Bundle?) {
        // Only a confirm from the install dialog opens the store listing for com.Slack; other
        // dialogs and actions do nothing here.
        if (dialogId == installSlackDialogId && action == DialogResult.CONFIRM) {
            val uri = Uri.parse("market://details?id=com.Slack")
            startActivity(Intent("android.intent.action.VIEW", uri))
        }
    }

    // +++++ Slack API +++++

    fun getApi(): SlackApiClient {
        // An empty token counts as no token. Example: token "" becomes null, and then any cached
        // client is returned as it is.
        var theToken = details.token
        if (theToken != null && theToken.isEmpty()) theToken = null

        // Reuse the cached client unless the token changed.
        val tmp = apiClient
        // A client is reused when no token is given or when its config holds the same token; a new
        // token always builds a new client.
        if (tmp != null && (theToken == null || tmp.config.token == theToken)) return tmp

        val context = requireContext()
        val auth = SlackApiClient(context, SlackApiClientConfig(context, theToken))
        apiClient = auth
        return auth
    }

    // +++++ Local helpers +++++

    fun addHeader(currLevel: TreeItem, kind: ChannelKind) {
        // Only one header per group: a header child whose group equals kind.ordinal already
        // exists.
        for (child in currLevel.children) {
            if (child.type == TreeItemType.HEADER && child.group == kind.ordinal) return
        }

        // Header id is the parent id plus "/<HEADER_" + ordinal + ">"; under the root with its
        // empty id this gives "/<HEADER_" + ordinal + ">".
        currLevel.children.add(
            TreeItem(
                currLevel.itemId + "/<HEADER_" + kind.ordinal + ">",
                TreeItemType.HEADER,
                null,
                "",
                getString(kind.titleRes),
                0,
                0,
                kind.ordinal,
                false,
                false,
                false,
                currLevel.itemId,
                0
            )
        )
    }

    /**
     * With showConfirmation true, all credentials and flags are wiped first, so both branches
     * below may run again.
     */
    fun refreshAuthentication(showConfirmation: Boolean) {
        // Reset credentials and authentication.
        if (showConfirmation) {
            details = Details()

            apiClient = null
            authenticated = false
            authorizationRequested = false
        }

        if (details.token != null && !details.token!!.isEmpty()) {
            if (!authenticated) {
                authenticated = true
                // Runs only on the first pass with a token; later calls with authenticated set
                // fall through and do nothing.
                onItemSelected(rootItem)
                return
            }
        } else if (!authorizationRequested) {
            authorizationRequested = true
            // Posting to the root view runs sign-in from the message queue once the current call
            // returns; authorizationRequested makes sure it is posted only once per reset.
            binding.root.post { startAuthorization() }
            return
        }
    }

    suspend fun fetchChannels(root: TreeItem) {
        val channels = withContext(Dispatchers.IO) {
            SlackAPI.listChannels(getApi())
        } as ChannelsListResponse

        // When the response holds no channel list, no items are added for it.
        if (channels.channels == null) return
        // The tree is loaded on the main thread, while the request itself ran on IO.
        withContext(Dispatchers.Main) {
            SlackTreeLoader(channels, this@SlackConfigurationFragment, root, null).load()
        }
    }

    fun addPromptOnScanOption(currLevel: TreeItem) {
        // Repeated loads do not add a second prompt item, because its fixed id is checked first.
        for (child in currLevel.children) {
            if (child.itemId == PICK_ON_SCAN_ID) return
        }

        // The header is added first, so the prompt comes after it in the children.
        addHeader(currLevel, ChannelKind.CUSTOM)
        val prompt = getString(R.string.destinations_slack_prompt_on_scan)
        TreeItems.addChild(
            currLevel,
            TreeItem(
                PICK_ON_SCAN_ID,
                TreeItemType.NAME,
                null,
                prompt,
                prompt,
                0,
                0,
                0,
                true,
                false,
                false,
                currLevel.itemId,
                4096
            )
        )
    }

    suspend fun addSendToMeOption(currLevel: TreeItem) {
        val response = withContext(Dispatchers.IO) {
            // Queries the signed-in identity: user gives the title text and userId gives the item
            // id.
            SlackAPI.authTest(getApi())
        } as AuthTestResponse
        addHeader(currLevel, ChannelKind.CUSTOM)
        val title = getString(
            R.string.destinations_slack_send_to_me,
            response.user
        )
        val userId = response.userId
        TreeItems.addChild(
            currLevel,
            TreeItem(
                userId ?: "",
                TreeItemType.NAME,
                null,
                title,
                title,
                0,
                0,
                0,
                true,
                false,
                false,
                currLevel.itemId,
                4096
            )
        )
    }

    suspend fun fetchUsers(root: TreeItem) {
        val users = withContext(Dispatchers.IO) {
            SlackAPI.listUsers(getApi())
        } as UsersListResponse

        // When the response holds no member list, no user items are added.
        if (users.members == null) return
        withContext(Dispatchers.Main) {
            SlackTreeLoader(users, this@SlackConfigurationFragment, root, null).load()
        }
    }

    // +++++ Initializers +++++

    fun initContextWrapper() {
        // The wrapper is built only once; usesBaseContext is fixed at the same time from the base
        // context through ContextFixes.
        if (componentContext == null) {
            val context = super.getContext()
            this.componentContext = FragmentContextWrapper(context, this)
            this.usesBaseContext = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    fun inject() {
        if (!injected) {
            injected = true
            // Analytics and storage are read from the singleton component; the cast expects
            // generatedComponent to return a FragmentComponentImpl.
            val singletonComponent =
                (generatedComponent() as FragmentComponentImpl).singletonComponent
            analytics = singletonComponent.analyticsProvider.get()
            storage = singletonComponent.storageProvider.get()
        }
    }

    // +++++ Helpers +++++

    fun refreshEnabledState() {
        // Does nothing when there is no view binding.
        val binding: DriveBinding? = this._binding
        if (binding != null) {
            setResultDestination(storage, binding.header)

            // Enabled only for a non-empty folderId, the same test updateDestination uses.
            binding.confirmButton.setEnabled(
                !(details.folderId == null || details.folderId!!.isEmpty())
            )
        }
    }

    companion object {
        /**
         * Saved-state key for authenticated, written in onSaveInstanceState and read in onCreate.
         */
        private const val KEY_AUTHENTICATED = "authenticated"
        /**
         * Fixed id of the prompt-on-scan item, used for its lookup in addPromptOnScanOption and
         * its test in onItemSelected.
         */
        private const val PICK_ON_SCAN_ID = "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN"
    }
}
