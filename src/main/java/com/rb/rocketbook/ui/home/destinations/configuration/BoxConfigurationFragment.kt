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
import unnamed.BoxClient
import unnamed.BoxErrorCode
import unnamed.BundleFactory
import unnamed.DialogResult
import unnamed.HintEditFragment
import unnamed.TreeItem
import unnamed.errorCode
import unnamed.getParcelableCompat
import unnamed.mapResultOn
import unnamed.runWithBinding
import unnamed.showSnackbar

@AndroidEntryPoint
class BoxConfigurationFragment : TreeDestinationConfigurationFragment(0) {

    private lateinit var boxClient: BoxClient

    private var newItemNameDialogId = -1L

    private var authenticated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Restore the flag only when it was saved before
        if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
            authenticated = state.getBoolean("authenticated")
        }
        boxClient = BoxClient(requireContext(), details.token)
    }

    override fun onResume() {
        super.onResume()
        startAuthentication(false)
        updateDestinationUi()
        refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authenticated", authenticated)
    }

    override fun onSetDestinationResult() {
        // Without a chosen folder id there is nothing to report, so the result is withheld.
        if (details.folderId.isNullOrEmpty()) return
        super.onSetDestinationResult()
    }

    private fun updateDestinationUi() {
        binding?.let {
            showSelection(selectedPath, it.selectedPathText)
            // Creating a folder needs a selected folder id, so the button stays off until one
            // exists.
            it.btnNewFolder.isEnabled = !details.folderId.isNullOrEmpty()
        }
    }

    override fun createRootItem(): TreeItem {
        // The root uses item id "0" and no display name. Its label comes from the main folder
        // string.
        val rootItem = TreeItem(
            itemId = "0",
            type = Type.FOLDER,
            value = getString(R.string.destinations_main_folder),
            displayName = ""
        )
        // Every folder item ends with a create-folder action child so the user can add a folder at
        // any level.
        addCreateFolderAction(rootItem)
        return rootItem
    }

    override suspend fun loadChildrenItems(parentItem: TreeItem) {
        // The account is fetched before listing. It is skipped once an account name is already
        // known.
        loadAccount()
        val loadResult = withContext(Dispatchers.IO) {
            runCatching { boxClient.getFolderItems(parentItem) }
        }
        val result = loadResult.mapResultOn(Dispatchers.Default) { items ->
            parentItem.children.clear()
            // The children are replaced, then the action is appended so it always stays last.
            parentItem.children.addAll(items)
            // Add Create folder button in order to let the user create a folder
            addCreateFolderAction(parentItem)
            items
        }
        result.exceptionOrNull()?.let { e ->
            if (e is BoxAPIError) {
                // Matched by the ordinal of the error code
                when (e.errorCode.ordinal) {
                    // These error-code ordinals drop all credentials and start a fresh login.
                    4, 5, 9, 21 -> {
                        AppLog.e(e, "BoxAPIException")
                        startAuthentication(true)
                    }

                    // This ordinal is also sent to analytics with the kind "timeout".
                    18 -> {
                        val message = "NETWORK_ERROR ${e.message}"
                        AppLog.e(e, "NETWORK_ERROR")
                        analytics.trackError(getOutput(), "timeout", message)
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
        // Failures were already logged and shown above, and success needs no further step.
        result.getOrNull() ?: return
    }

    private suspend fun createFolder(parentItem: TreeItem, folderName: String) {
        val result = withContext(Dispatchers.IO) {
            runCatching { DestinationTreeLoader(boxClient, parentItem.itemId).newFolder(folderName) }
        }
        result.onSuccess {
            analytics.trackFolderCreated(R.string.ep_folder, getOutput())
        }.onFailure { e ->
            if (e is BoxAPIError && e.errorCode == BoxErrorCode.ITEM_NAME_IN_USE) {
                binding?.showSnackbar(R.string.new_item_creation_error_duplicated)
            }
            AppLog.e(e, "failed to create folder")
        }
        val createdFolder: FolderFull = result.getOrNull() ?: return

        // Under the root, the new value is the root label, " / ", then the folder name.
        val customParentPath = parentItem.isRoot()
        val newItem = TreeItem(
            itemId = createdFolder.id,
            type = Type.FOLDER,
            value = if (customParentPath) {
                "${parentItem.value} / ${createdFolder.name}"
            } else {
                "${parentItem.value.substringBeforeLast(" / ")} / ${createdFolder.name}"
            },
            displayName = createdFolder.name,
            parentId = parentItem.itemId
        )
        // The new folder gets its own create action so subfolders can be added under it.
        addCreateFolderAction(newItem)
        parentItem.children.add(newItem)
        // The parent is refreshed first, then the new folder is selected.
        updateData(parentItem) { selectItem(newItem) }
    }

    private fun addCreateFolderAction(item: TreeItem) {
        item.children.add(
            TreeItem(
                itemId = item.itemId + "/<CREATE_FOLDER>",
                type = Type.ACTION,
                value = "createFolder",
                displayName = getString(R.string.action_create_folder),
                parentId = item.itemId
            )
        )
    }

    override fun onTreeItemClicked(treeItem: TreeItem) {
        updateData(treeItem, null)
        // Check if a user has clicked on Create a folder button
        if (treeItem.type == Type.ACTION) {
            // The parent travels in the dialog args so onDialogResult can read it back under
            // "parent".
            val parentItem = getTreeItem(treeItem.parentId)
            val dialog: BaseDialogFragment = HintEditFragment()
            dialog.setDialogArgs(
                dialogId = newItemNameDialogId,
                dynamicArguments = BundleFactory(null) {
                    putString(BaseDialogFragment.Companion.Arguments.HINT_RES, R.string.hint_item_name)
                }.create(),
                args = BundleFactory(null) {
                    putParcelable("parent", parentItem)
                }.create()
            )
            dialog.showInChildManager(this, true)
        }
        updateDestinationUi()
    }

    override fun onDialogResult(result: DialogResult, tag: Long, data: Bundle?) {
        if (tag == newItemNameDialogId && result == DialogResult.CONFIRM && data != null) {
            val parentItem = data.getParcelableCompat<TreeItem>("parent") ?: return
            val newFolderName = data.getString("BaseDialogFragment_result") ?: return
            runTask(false) {
                createFolder(parentItem, newFolderName)
            }
        }
    }

    override fun onAuthCode(authCode: String?) {
        // The auth data is a full redirect URI, and only its "code" query parameter is used.
        val redirect = authCode?.let(Uri::parse)
        val code = redirect?.getQueryParameter("code")
        if (code == null) {
            onInvalidAuthData()
            return
        }
        runTask(false) {
            // The authorization code is passed as the token, with no refresh token.
            onProvideAuthData(refreshToken = null, token = code)
        }
    }

    private fun startAuthentication(forceLogin: Boolean) {
        if (forceLogin) {
            // Forced login clears details and the client's token, and resets both flags. This lets
            // the auth page be prepared again.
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
                // On the first call that sees a token, opening the root triggers the initial load.
                onTreeItemClicked(root)
            }
        } else {
            val redirectUrl = boxClient.auth.getAuthorizeUrl()
                .toHttpUrl().newBuilder()
                .addQueryParameter(
                    "redirect_uri",
                    boxClient.authConfig.let { it.configProvider.get(it.settings.platform)?.redirectUrl }
                        ?: "exampleapp://oauth/response"
                )
                .build().toString()
            // This makes the auth page be prepared once instead of on every resume.
            if (!injected) {
                injected = true
                runWithBinding(binding!!) {
                    onPrepareAuthentication(redirectUrl, usePkce = false)
                }
            }
        }
    }

    private suspend fun loadAccount() {
        // A failed lookup is ignored and leaves the account empty, so it is retried on the next
        // load.
        if (!details.account.isNullOrEmpty()) return
        val result = withContext(Dispatchers.IO) {
            runCatching { boxClient.getCurrentUser() }
        }
        result.onSuccess { user: UserFull ->
            details = details.copy(account = user.login)
            updateDestinationUi()
        }
    }
}
