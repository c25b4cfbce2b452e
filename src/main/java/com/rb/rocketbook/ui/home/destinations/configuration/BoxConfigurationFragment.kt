/*
 * Lets the user connect a Box account and pick a Box folder as the upload destination, shown as a
 * tree that loads one folder at a time. Sign-in runs through a custom tab. startAuthentication
 * opens it, the redirect reaches onAuthCode, and onProvideAuthData swaps the code for an access
 * token, stores it in details and rebuilds boxClient. startAuthentication then selects the root.
 * Every folder node ends with a create-folder action entry. Choosing it opens a name dialog whose
 * result goes through onDialogResult to createFolder. The authenticated and injected flags keep
 * each resume from reselecting the root or reopening sign-in.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.net.Uri
import android.os.Bundle
import com.box.sdkgen.box.errors.BoxAPIError
import com.box.sdkgen.schemas.folderfull.FolderFull
import com.box.sdkgen.schemas.userfull.UserFull
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.AppLog
import unnamed.BaseDialogFragment
import unnamed.BaseTreeDestinationFragment
import com.box.sdkgen.managers.folders.CreateFolderRequestBody
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyParentField
import com.rb.rocketbook.ui.custom.activity.CustomTabsAuthReceiverActivity
import extensions.mapCatchingOn
import unnamed.BoxClient
import unnamed.BoxErrorCode
import unnamed.BundleFactory
import unnamed.DialogHelper
import unnamed.DialogResult
import unnamed.NewFolderDialog
import unnamed.TreeItem
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.errorCode
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.trackCreated
import androidx.core.os.BundleCompat

@AndroidEntryPoint
class BoxConfigurationFragment : BaseTreeDestinationFragment() {

    private lateinit var boxClient: BoxClient

    /**
     * Tag for the new-folder dialog; onDialogResult only acts on results carrying this same value.
     */
    private var newItemNameDialogId = -1L

    /**
     * Set once the root has been selected with a token. It is saved across recreation, so a
     * restored fragment does not select the root again.
     */
    private var authenticated = false

    /** Set once the sign-in page was opened for the current details, so a resume does not open it again. */
    private var injected = false

    /** The provider's sign-in page (CustomTabsAuthReceiverActivity); its result is the redirect URI with the code. */
    private val signInLauncher = registerForActivityResult(CustomTabsAuthReceiverActivity.ResultContract()) { onAuthCode(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying into a new bundle gives an empty one when nothing was saved, so the reads below
        // need no null check.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Restore the flag only when it was saved before
        if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
            // The two reads with opposite defaults agree only when the key exists. A missing key
            // gives false and true, so the field keeps its default.
            authenticated = state.getBoolean("authenticated")
        }
        // details.token is empty before sign-in. The client is built again in onProvideAuthData
        // once a token arrives, and in startAuthentication(true).
        boxClient = BoxClient(requireContext(), details.token)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the sign-in tab; the flags stop it from
        // repeating work already done.
        startAuthentication(false)
        updateDestinationUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authenticated", authenticated)
    }

    override fun updateDestination() {
        // While no folder is chosen, the base update is skipped.
        if (details.folderId.isNullOrEmpty()) return
        super.updateDestination()
    }

    private fun updateDestinationUi() {
        // The view may already be gone, in which case there is nothing to refresh.
        _binding?.let {
            bindDestinationHeader(destination, it.header)
            // Confirm stays disabled until a folder id is set, matching the guard in
            // updateDestination.
            it.confirmButton.isEnabled = !details.folderId.isNullOrEmpty()
        }
    }

    override fun createRootItem(): TreeItem {
        // Box's root folder has id "0". Its value is the label that starts every child path.
        val rootItem = TreeItem(
            itemId = "0",
            type = Type.FOLDER,
            value = getString(R.string.destinations_main_folder),
            displayValue = ""
        )
        addCreateFolderAction(rootItem)
        return rootItem
    }

    override suspend fun loadChildren(parentItem: TreeItem) {
        // Fetches the account login first, and only while it is still empty.
        loadAccount()
        val loadResult = withContext(Dispatchers.IO) {
            // Only folders are kept. Each item's value is its parent's value plus " / " and its
            // name, so "Scans" under a root labelled "Main" becomes "Main / Scans".
            runCatching { boxClient.listFolderItems(parentItem.itemId, BoxClient.FOLDER_FIELDS).filter { it.isFolderFull }.map {
                TreeItem(itemId = it.id, type = Type.FOLDER, value = "${parentItem.value} / ${it.name}", displayValue = it.name, parentId = parentItem.itemId)
            } }
        }
        val result = loadResult.mapCatchingOn(Dispatchers.Default) { items ->
            parentItem.children.clear()
            // Clearing first makes a reload replace the children instead of duplicating them, and
            // the action entry is added back at the end.
            parentItem.children.addAll(items)
            // Add Create folder button in order to let the user create a folder
            addCreateFolderAction(parentItem)
            items
        }
        result.exceptionOrNull()?.let { e ->
            if (e is BoxAPIError) {
                // Matched by the ordinal of the error code
                when (e.errorCode.ordinal) {
                    // For these ordinals the stored details are dropped and sign-in starts again
                    // through startAuthentication(true).
                    4, 5, 9, 21 -> {
                        AppLog.e(e, "BoxAPIException")
                        startAuthentication(true)
                    }

                    18 -> {
                        val message = "NETWORK_ERROR ${e.message}"
                        AppLog.e(e, "NETWORK_ERROR")
                        // This case is also reported to analytics as "timeout" with the error
                        // text.
                        analytics.trackDestinationError(output, "timeout", message)
                        showError(R.string.error_contacting_server)
                    }

                    else -> {
                        AppLog.e(e, "The following error occurred")
                        showError(R.string.error_contacting_server)
                    }
                }
            } else {
                AppLog.e(e, "The following error occurred")
                showError(R.string.error_contacting_server)
            }
        }
        result.getOrNull() ?: return
    }

    private suspend fun createFolder(parentItem: TreeItem, folderName: String) {
        val result = withContext(Dispatchers.IO) {
            // Box creates the folder under the parent's id; the call runs on the IO dispatcher.
            runCatching { boxClient.client().folders.createFolder(CreateFolderRequestBody(folderName, CreateFolderRequestBodyParentField(parentItem.itemId))) }
        }
        result.onSuccess {
            analytics.trackCreated(R.string.ep_folder, output)
        }.onFailure { e ->
            if (e is BoxAPIError && e.errorCode == BoxErrorCode.ITEM_NAME_IN_USE) {
                // A name clash gets its own message. Every other failure shows the generic server
                // error, and all failures are logged below.
                _binding?.let { DialogHelper.showMessage(it, R.string.new_item_creation_error_duplicated) }
            } else {
                showError(R.string.error_contacting_server)
            }
            AppLog.e(e, "failed to create folder")
        }
        // On failure nothing is added to the tree.
        val createdFolder: FolderFull = result.getOrNull() ?: return

        val customParentPath = parentItem.isRoot()
        val newItem = TreeItem(
            itemId = createdFolder.id,
            type = Type.FOLDER,
            value = if (customParentPath) {
                "${parentItem.value} / ${createdFolder.name}"
            } else {
                "${parentItem.value} / ${createdFolder.name}"
            },
            displayValue = createdFolder.name,
            parentId = parentItem.itemId
        )
        // The new folder gets its own action entry so subfolders can be created inside it. It is
        // appended after the parent's existing entries, the parent's action entry included.
        addCreateFolderAction(newItem)
        parentItem.children.add(newItem)
        // The parent is selected again, with onItemSelected(newItem) passed as the callback.
        selectItem(parentItem) { onItemSelected(newItem) }
    }

    private fun addCreateFolderAction(item: TreeItem) {
        // The id is the parent's id plus a fixed suffix, such as "0/<CREATE_FOLDER>" for the root.
        // parentId lets onItemSelected find the folder to create in.
        item.children.add(
            TreeItem(
                itemId = item.itemId + "/<CREATE_FOLDER>",
                type = Type.ACTION,
                value = "createFolder",
                displayValue = getString(R.string.action_create_folder),
                parentId = item.itemId
            )
        )
    }

    override fun onItemSelected(treeItem: TreeItem) {
        selectItem(treeItem, null)
        // Check if a user has clicked on Create a folder button
        if (treeItem.type == Type.ACTION) {
            val parentItem = findItem(treeItem.parentId)
            val dialog: BaseDialogFragment = NewFolderDialog()
            dialog.setup(
                dialogId = newItemNameDialogId,
                arguments = BundleFactory(null) {
                    putInt("hintRes", R.string.hint_item_name)
                }.build(),
                extras = BundleFactory(null) {
                    // The parent travels with the dialog and is read back in onDialogResult under
                    // the same "parent" key.
                    putParcelable("parent", parentItem)
                }.build()
            )
            dialog.show(this, true)
        }
        // Runs for every selection, so the header and confirm button follow the current details.
        updateDestinationUi()
    }

    override fun onDialogResult(result: DialogResult, tag: Long, data: Bundle?) {
        // Other dialogs, cancels and results without data are ignored.
        if (tag == newItemNameDialogId && result == DialogResult.CONFIRM && data != null) {
            val parentItem = BundleCompat.getParcelable(data, "parent", TreeItem::class.java) ?: return
            // A missing parent or name ends here without creating anything.
            val newFolderName = data.getString("BaseDialogFragment_result") ?: return
            launchWhenCreated(false) {
                createFolder(parentItem, newFolderName)
            }
        }
    }

    fun onAuthCode(authCode: String?) {
        // The result is the whole redirect URI, not the code itself. A redirect ending in
        // "?code=abc" gives "abc".
        val redirect = authCode?.let(Uri::parse)
        val code = redirect?.getQueryParameter("code")
        // A null result or a redirect without a code shows the server error.
        if (code == null) {
            onInvalidAuthData()
            return
        }
        launchWhenCreated(false) {
            onProvideAuthData(refreshToken = null, token = code)
        }
    }

    private fun startAuthentication(forceLogin: Boolean) {
        if (forceLogin) {
            // Forcing a login clears the details, the client's token and both flags, so sign-in
            // can be opened again.
            details = Details()
            boxClient = BoxClient(requireContext(), null)
            authenticated = false
            injected = false
        }
        val token = details.token
        if (!token.isNullOrEmpty()) {
            // Directly authenticated
            if (!authenticated) {
                authenticated = true
                // Selecting the root starts browsing from Box's top folder.
                onItemSelected(root())
            }
        } else {
            // The authorize URL gets the app's redirect address added as redirect_uri, so Box
            // sends the user back to a URL the app receives.
            val redirectUrl = boxClient.oauth.value.getAuthorizeUrl()
                .toHttpUrl().newBuilder()
                .addQueryParameter(
                    "redirect_uri",
                    getString(R.string.box_redirect_url)
                )
                .build().toString()
            // Sign-in opens only once until a forced login resets the flag.
            if (!injected) {
                injected = true
                onPrepareAuthentication(redirectUrl, usePkce = false)
            }
        }
    }

    private suspend fun loadAccount() {
        if (!details.account.isNullOrEmpty()) return
        val result = withContext(Dispatchers.IO) {
            runCatching { boxClient.getCurrentUser() }
        }
        // A failure is ignored. It leaves account empty, so the next loadChildren tries again.
        result.onSuccess { user: UserFull ->
            details = details.copy(account = user.login)
            updateDestinationUi()
        }
    }

    /** Opens the provider's sign-in page at [url]; the redirect comes back to onAuthCode. */
    private fun onPrepareAuthentication(url: String, usePkce: Boolean) {
        CustomTabsAuthReceiverActivity.start(requireActivity(), url) { signInLauncher.launch(it) }
    }

    /** The sign-in page came back without a code: nothing is connected. */
    private fun onInvalidAuthData() {
        showError(R.string.error_contacting_server)
    }

    /** Exchanges the code at Box for the account's tokens and opens its root folder. */
    private suspend fun onProvideAuthData(refreshToken: String?, token: String) {
        val result = withContext(Dispatchers.IO) {
            // A client without a token performs the exchange, since boxClient may not hold one
            // yet.
            runCatching { BoxClient(requireContext(), null).oauth.value.getTokensAuthorizationCodeGrant(token) }
        }
        // Any failure is logged. A missing token, whether from a failure or an empty response,
        // ends in onInvalidAuthData.
        val accessToken = result.onFailure { AppLog.e(it, "Box token exchange failed") }.getOrNull()?.accessToken
        if (accessToken == null) {
            onInvalidAuthData()
            return
        }
        // Only the access token is kept in details.
        details = details.copy(token = accessToken)
        boxClient = BoxClient(requireContext(), accessToken)
        // This call now takes the token branch and, unless authenticated is already set, selects
        // the root.
        startAuthentication(false)
        updateDestinationUi()
    }
}
