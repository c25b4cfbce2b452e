/*
 * Lets the user sign in to OneDrive and then pick or create a destination folder in a browsable
 * tree. On resume it checks for a stored token and requests authorization if there is none. Once
 * authorized it selects the root item, whose children are loaded page by page through a cached API
 * client built from that token. Choosing a create-folder action opens a name dialog, and a
 * confirmed name creates the folder and selects it. Authorization failures wipe the details and
 * restart sign-in, while other failures show a message dialog.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle

import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.util.WebUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.AppLog
import unnamed.AuthorizationBaseFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.CacheStore
import com.rb.rocketbook.destination.OneDriveAPI
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.trackCreated
import unnamed.getUser
import unnamed.isPersonalAccount
import unnamed.listChildren
import unnamed.createFolder
import unnamed.DialogHelper
import androidx.core.os.bundleOf
import unnamed.DialogResult
import dialog.MessageDialog
import unnamed.ErrorSource
import unnamed.ErrorReport
import unnamed.ErrorKind as ErrorType
import unnamed.NewFolderDialog
import unnamed.OAuthRedirectConfig
import unnamed.InstanceState
import unnamed.TreeItem
import unnamed.createOneDriveApi
import unnamed.getTyped
import extensions.mapCatchingOn

class OneDriveConfigurationFragment :
        AuthorizationBaseFragment() {

    companion object {
        private const val STATE_AUTH = "authenticated"
    }

    /**
     * Cached client, reused by apiClient until the token in details differs from the token it was
     * built with.
     */
    private var providerClient: CacheStore? = null

    /**
     * Marks that the root has already been selected for the current token, so later resumes do not
     * reload it; it is saved and restored across instance state.
     */
    private var authenticated = false

    @InstanceState
    private var newItemNameDialogId: Long = -1

    fun updateCreateFolderState() {
        val binding = _binding ?: return
        bindDestinationHeader(destination, binding.header)
        // The confirm button stays disabled until a folder id is set, which matches the guard in
        // updateDestination.
        binding.confirmButton.isEnabled = !details.folderId.isNullOrEmpty()
    }

    override fun updateDestination() {
        if (!details.folderId.isNullOrEmpty()) {
            super.updateDestination()
        }
    }

    override suspend fun loadChildren(item: TreeItem) = loadChildren(item, null)

    /**
     * The root id is the Graph drive root URL, and listChildren is later called with it. The root
     * gets a create-folder action child straight away, so a folder can be created at the top
     * level.
     */
    override fun createRootItem(): TreeItem {
        return TreeItem(
                        itemId = "https://graph.microsoft.com/v1.0/me/drive/root",
                        type = TreeDestinationConfigurationFragment.Type.FOLDER,
                        value = getString(R.string.destinations_main_folder)!!,
                        displayValue = ""
                )
                .also { addCreateFolderAction(it) }
    }

    override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)
        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            // An action item's parentId points at the folder it belongs to, so the new folder is
            // created under that folder and not under the action.
            val targetLocation = findItem(item.parentId)

            NewFolderDialog()
                    .apply {
                        setup(
                                newItemNameDialogId,
                                BundleBuilder(null) {
                                    putInt("title", R.string.action_create_folder)
                                }.build(),
                                BundleBuilder(null) { putParcelable("parent", targetLocation) }.build()
                        )
                    }
                    .show(this, true)
        }
        updateCreateFolderState()
    }

    override fun onDialogResult(result: DialogResult, dialogId: Long, data: Bundle?) {
        // Only a confirmed result from this fragment's own name dialog, carrying data, goes on to
        // create a folder.
        if (dialogId != newItemNameDialogId || result != DialogResult.CONFIRM || data == null) return
        val parent = data.getTyped("parent", TreeItem::class) ?: return
        val text = data.getString("BaseDialogFragment_result") ?: return
        launchWhenCreated(false) { createFolder(parent, text) }
    }

    override fun apiClient(): CacheStore {
        // An empty token is treated like null.
        val token = details.token.takeUnless { it.isNullOrEmpty() }

        var provider: CacheStore? = providerClient

        if (provider != null) {
            // A cached client is dropped only when there is a non-null token that differs from its
            // own. For example, a client built with "a" is rebuilt once details hold "b", but it
            // is kept when details hold no token.
            if (token != null && provider.config.token != token) {
                provider = null
            }
            if (provider != null) {
                return provider
            }
        }
        val context = requireContext()
        return CacheStore(context, createOneDriveApi(context, token))
                .also { providerClient = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works on a copy, and uses an empty bundle on first creation so the reads below need no
        // null checks.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Only restore the flag when a boolean was actually saved under the key
        if (state.getBoolean(STATE_AUTH, false) == state.getBoolean(STATE_AUTH, true)) {
            authenticated = state.getBoolean(STATE_AUTH)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, for example after returning from the sign-in flow, so a newly
        // stored token triggers the first root load here.
        updateAuthState()
        updateCreateFolderState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_AUTH, authenticated)
    }

    override fun onAuthorized(details: OAuthRedirectConfig) {
        // Stores the token held by the API client's config into details, then selects the root to
        // start listing.
        this.details = this.details.copy(token = apiClient().config.token)
        onItemSelected(root())
    }

    private fun addCreateFolderAction(item: TreeItem) {
        item.children.add(
                TreeItem(
                        itemId = item.itemId + "/<CREATE_FOLDER>",
                        type = TreeDestinationConfigurationFragment.Type.ACTION,
                        value = "createFolder",
                        displayValue = getString(R.string.action_create_folder)!!,
                        parentId = item.itemId
                )
        )
    }

    private fun updateAuthState(forceReset: Boolean = false) {
        // A reset clears the details, the cached client and both flags, so the
        // requestAuthorization call below starts sign-in from nothing.
        if (forceReset) {
            this.details = Details()
            authenticated = false
            providerClient = null
            authRequested = false
        }
        if (!details.token.isNullOrEmpty()) {
            if (!authenticated) {
                authenticated = true
                onItemSelected(root())
            }
            return
        }
        requestAuthorization()
    }

    private suspend fun fetchUserInfo() {
        // The account is fetched once; after that the stored account name skips the network calls.
        if (!details.account.isNullOrEmpty()) {
            return
        }
        val result = withContext(Dispatchers.IO) { runCatching { apiClient().getUser() } }

        // A failed user lookup is only logged, and the folder listing that called this still goes
        // ahead.
        result.exceptionOrNull()?.let { AppLog.e(it, "GET() User info failed") }

        val user = result.getOrNull() ?: return

        val isPersonal = withContext(Dispatchers.IO) { apiClient().isPersonalAccount() }

        details =
                details.copy(
                        account = user.userPrincipalName,
                        kind = if (isPersonal) "personal" else "business"
                )

        updateCreateFolderState()
    }

    private suspend fun loadChildren(
            item: TreeItem,
            nextPage: String?,
    ) {
        // The user info is filled in before the first listing so that details carry the account
        // name and kind.
        fetchUserInfo()

        val fetched =
                withContext(Dispatchers.IO) {
                    runCatching { apiClient().listChildren(item.itemId, nextPage) }
                }

        val loaded =
                fetched.mapCatchingOn(Dispatchers.Default) { items ->
                    items.value.filter { it.folder != null || it.remoteItem?.folder != null }.forEach {
                        TreeItems.addChild(item, TreeItem(itemId = it.baseUrl, type = TreeDestinationConfigurationFragment.Type.FOLDER,
                            value = "${item.value} / ${it.name}", displayValue = it.name ?: "", parentId = item.itemId))
                    }
                    items
                }

        loaded.exceptionOrNull()?.let { error ->
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val builder = ErrorReport(output)
            OneDriveAPI.reportError(builder, error)
            tracker.addReport(builder)
            tracker.trackErrors(analytics)
            handleErrors(tracker)
        }

        val items = loaded.getOrNull() ?: return

        // Recurses with the next page URL until the API returns none or an empty one, so every
        // page's folders are added to the same parent. An error on any page stops the paging.
        items.nextPageUrl?.takeUnless { it.isEmpty() }?.let { loadChildren(item, it) }
    }

    private suspend fun createFolder(
            parent: TreeItem,
            itemName: String,
    ) {
        val result =
                withContext(Dispatchers.IO) {
                    runCatching { apiClient().createFolder(parent.itemId, itemName) }
                }

        result.onSuccess { analytics.trackCreated(R.string.ep_folder, output) }

        result.exceptionOrNull()?.let { error ->
            if (error is WebUtil.HttpException && error.code == 409) {
                _binding?.let { DialogHelper.showMessage(it, R.string.new_item_creation_error_duplicated) }
            } else {
                val tracker = ErrorTracker(ErrorSource.CONFIG)
                val builder = ErrorReport(output)
                OneDriveAPI.reportError(builder, error)
                tracker.addReport(builder)
                tracker.trackErrors(analytics)
                handleErrors(tracker)
            }
        }

        val created = result.getOrNull() ?: return

        val folderName = created.name ?: itemName
        val fullName =
                if (parent.isRoot()) "${parent.value} / $folderName"
                else "${parent.value.substringAfter(" / ")} / $folderName"
        val newItem =
                TreeItem(
                        itemId = created.baseUrl,
                        type = TreeDestinationConfigurationFragment.Type.FOLDER,
                        value = fullName,
                        displayValue = folderName,
                        parentId = parent.itemId
                )
        // The new folder gets its own create-folder action before it is attached, so nested
        // folders can be created beneath it.
        addCreateFolderAction(newItem)
        parent.children.add(newItem)
        // The parent is selected first and the new folder is selected in the callback.
        selectItem(parent) { onItemSelected(newItem) }
    }

    fun handleErrors(tracker: ErrorTracker) {
        // Authorization failures reset the stored credentials and restart sign-in
        if (tracker.hasErrors(ErrorType.AUTHORIZATION)) {
            updateAuthState(true)
            return
        }
        // When there are no reports, nothing is shown.
        val report = tracker.getReports().firstOrNull() ?: return
        val context = requireContext()
        MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to report.getMessage(context))) }.show(requireActivity())
    }
}
