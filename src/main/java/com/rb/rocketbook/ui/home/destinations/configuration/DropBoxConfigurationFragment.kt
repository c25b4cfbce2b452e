/*
 * Lets the user sign in to Dropbox and pick a destination folder from a browsable tree of their
 * Dropbox folders. onResume drives sign-in through linkAccount, which either starts the Dropbox
 * auth activity or turns the returned token into a client stored in api. Once a client exists,
 * selecting the root triggers loadChildren, which pages through the listing with listFolder and
 * turns folders into rows with createItems. Choosing a create-folder action row opens a dialog
 * whose result comes back through onDialogResult and ends in createFolderItem. The details value
 * is shared by all these steps and holds the token, account, host and chosen folder.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import com.dropbox.core.DbxException
import com.dropbox.core.DbxHost as DropboxHosts
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.InvalidAccessTokenException
import com.dropbox.core.NetworkIOException
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.StandardHttpRequestor
import com.dropbox.core.oauth.DbxCredential as DropboxCredential
import com.dropbox.core.v2.DbxClientV2 as DropboxClient
import com.dropbox.core.v2.common.PathRoot
import com.dropbox.core.v2.files.CreateFolderErrorException
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.v2.files.Metadata
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import extensions.mapCatchingOn
import unnamed.AppLog
import unnamed.BaseTreeDestinationFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.FragmentDestinationsConfigureDriveBinding as DestinationConfigurationBinding
import unnamed.DialogResult
import unnamed.NewFolderDialog
import unnamed.InstanceState
import unnamed.TreeItem
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.getParcelableCompat
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.showSnackbar
import unnamed.trackCreated
import java.util.LinkedList
import java.util.regex.Pattern

@AndroidEntryPoint
class DropBoxConfigurationFragment : BaseTreeDestinationFragment() {

    companion object

    /**
     * Set once the auth activity has been launched, so the next onResume reads its result instead
     * of starting sign-in again.
     */
    private var authenticating = false
    /**
     * Guards the one-time root selection after a client is first built, so later resumes do not
     * reload the tree.
     */
    private var authenticated = false
    private lateinit var api: DropboxClient

    /**
     * Identifies the new-folder dialog; onDialogResult ignores results carrying any other id.
     */
    @field:InstanceState private var newItemNameDialogId = -1L

    /**
     * Writes nothing back until a folder has been chosen, matching the confirm button rule in
     * updateUi.
     */
    override fun updateDestination() {
        if (details.folderId == null) {
            return
        }

        super.updateDestination()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copying into a fresh Bundle lets both lookups below run without a null check when there
        // is no saved state.
        val state: BaseBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

        // Only restore a flag that was actually saved as a boolean
        if (state.getBoolean(this::authenticating.name, false) == state.getBoolean(this::authenticating.name, true)) {
            // With the key absent, getBoolean returns false and true for the two defaults, so they
            // differ and the field keeps its initial value.
            authenticating = state.getBoolean(this::authenticating.name)
        }

        if (state.getBoolean(this::authenticated.name, false) == state.getBoolean(this::authenticated.name, true)) {
            authenticated = state.getBoolean(this::authenticated.name)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs first so api exists before runPendingItem can trigger a folder load.
        linkAccount(false)
        updateUi()
        runPendingItem()
    }

    private fun linkAccount(configure: Boolean) {
        if (configure) {
            // Clearing details drops the stored token, so the code below falls through to a fresh
            // sign-in.
            details = Details()
        }

        if (authenticating) {
            val current = details

            // Read the credential handed back by the Dropbox authentication activity
            val authResult = AuthActivity.result
            val credential = if (authResult != null) {
                val accessToken = authResult.getStringExtra("ACCESS_TOKEN")
                val accessSecret = authResult.getStringExtra("ACCESS_SECRET")
                val uid = authResult.getStringExtra("UID")

                if (accessToken != null && "" != accessToken &&
                    accessSecret != null && "" != accessSecret &&
                    uid != null && "" != uid
                ) {
                    val appKey = authResult.getStringExtra("CONSUMER_KEY")
                    val refreshToken = authResult.getStringExtra("REFRESH_TOKEN")
                    val expiresAtValue = authResult.getLongExtra("EXPIRES_AT", -1L)
                    // A missing EXPIRES_AT extra yields -1, which becomes a null expiry rather
                    // than a real timestamp.
                    val expiresAt = if (expiresAtValue >= 0L) expiresAtValue else null

                    DropboxCredential(accessSecret, expiresAt, refreshToken, appKey, null)
                }
                else {
                    null
                }
            }
            else {
                null
            }

            details = current.copy(token = credential?.accessToken)

            authenticating = false

            // With no usable token the sign-in was cancelled or failed, so the screen is left
            // rather than retried.
            if (details.token.isNullOrEmpty()) {
                navigateUp()
                return
            }
        }

        if (!details.token.isNullOrEmpty()) {
            val requestConfig = DbxRequestConfig("Notely/4.0.3 (4000305) Android", null, StandardHttpRequestor.INSTANCE)
            // The client is rebuilt on every resume that has a token, so it always matches the
            // current details.
            api = DropboxClient(requestConfig, details.token)

            if (!authenticated) {
                authenticated = true
                // Selecting the root item starts the first folder load through the base tree
                // fragment.
                onItemSelected(rootItem)
            }

            return
        }

        val context = requireContext()
        val apiKey = getString(R.string.dropbox_api_key)

        val intent = Intent(Intent.ACTION_VIEW)
        val scheme = "db-$apiKey"
        // The auth activity must be registered for this db-prefixed scheme built from the app key;
        // the query below checks that registration.
        intent.data = Uri.parse("$scheme://1/connect")

        val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)

        // No handler for the scheme means the manifest lacks the auth activity, which is treated
        // as a programming error.
        if (resolveInfos.size == 0) {
            throw IllegalStateException(
                "URI scheme in your app's manifest is not set up correctly. You should have a " +
                    AuthActivity::class.java.name + " with the scheme: " + scheme
            )
        }

        // More than one handler means another app claims the same scheme, so sign-in is not
        // started and only a warning is shown.
        if (resolveInfos.size > 1) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Security alert")
            builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.")
            builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
        else {
            val info = resolveInfos[0]

            // The single handler must also belong to this app's package; otherwise the token could
            // be delivered elsewhere.
            if (info?.activityInfo == null || context.packageName != info.activityInfo.packageName) {
                throw IllegalStateException(
                    "There must be a " + AuthActivity::class.java.name +
                        " within your app's package registered for your URI scheme (" + scheme +
                        "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it."
                )
            }

            val hosts = DropboxHosts(
                "api.dropboxapi.com",
                "content.dropboxapi.com",
                "www.dropbox.com",
                "notify.dropboxapi.com"
            )
            // Of the four hosts, only the web host is passed to the auth activity.
            AuthActivity.setAuthParams(apiKey, null, null, null, hosts.web)

            val authIntent = Intent(context, AuthActivity::class.java)
            if (context !is Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context.
                authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(authIntent)
        }

        // Reached after either branch above, so the next onResume takes the result-reading path.
        authenticating = true
    }

    private fun listFolder(
        path: String?,
        namespaceId: String?,
        cursor: String?,
        accumulator: LinkedList<Pair<Metadata, String?>>
    ) {
        // A namespace id re-roots the client so paths resolve inside that namespace instead of the
        // user's own root.
        var client = api
        if (namespaceId != null) {
            client = client.withPathRoot(PathRoot.namespaceId(namespaceId))
        }

        val files = client.files()
        val result: ListFolderResult

        // A cursor means this is a follow-up page; path validation only applies to the first
        // request.
        if (cursor != null) {
            // The SDK turns a route error into ListFolderContinueErrorException.
            result = files.listFolderContinue(cursor)
        }
        else {
            if (path == null) {
                throw IllegalArgumentException("Required value for 'path' is null")
            }
            // Accepts an empty path (the root), a path starting with "/", an "id:" reference, or
            // "ns:" followed by digits. For example, "" and "/notes" pass but "notes" is rejected.
            if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", path)) {
                throw IllegalArgumentException("String 'path' does not match pattern")
            }

            result = files.listFolderBuilder(path)
                .withRecursive(false)
                .withIncludeMediaInfo(false)
                .withIncludeDeleted(false)
                .withIncludeHasExplicitSharedMembers(false)
                .withIncludeMountedFolders(true)
                .withLimit(1000L)
                .withIncludeNonDownloadableFiles(true)
                .start()
        }

        // Each entry is tagged with the namespace it was listed under, which createItems uses to
        // pick its group.
        accumulator.addAll(result.entries.map { Pair(it, namespaceId) })

        if (result.hasMore) {
            // Recurses once per extra page; each page holds at most 1000 entries, so a folder with
            // 2500 entries takes three calls.
            listFolder(path, namespaceId, result.cursor, accumulator)
        }
    }

    override suspend fun loadChildren(folder: TreeItem) {
        // Runs before the listing; if it fails, the error is only logged and listing continues.
        fetchAccountEmail()

        val listing = withContext(Dispatchers.IO) {
            runCatching {
                // loadChildren always lists without a namespace, so every entry here carries a
                // null namespace id.
                LinkedList<Pair<Metadata, String?>>().also { listFolder(folder.itemId, null, null, it) }
            }
        }

        // The rows are built off the main thread, and failures from listing and from createItems
        // end up in the same Result.
        val result = listing.mapCatchingOn(Dispatchers.Default) { entries -> createItems(folder, entries) }

        // Any exception type not matched below, including ones from createItems, is dropped
        // without a message.
        when (val e = result.exceptionOrNull()) {
            is InvalidAccessTokenException -> {
                AppLog.e(e, "The following error occurred")

                analytics.trackDestinationError(output, "authorization", e.message)

                // An invalid token resets details and restarts sign-in instead of showing an
                // error.
                linkAccount(true)
            }

            is NetworkIOException -> {
                AppLog.e(e, "Failed to FetchData from dropbox - NetworkIOException")

                analytics.trackDestinationError(output, "timeout", e.message)

                showError(R.string.error_contacting_server)
            }

            is DbxException -> {
                AppLog.e(e, "Failed to FetchData from dropbox - DbxException")

                analytics.trackDestinationError(output, "timeout", e.message)

                showError(R.string.error_contacting_server)
            }
        }
    }

    /**
     * Turns a listing into the folder's rows (DestinationTreeLoader's Dropbox role): folders only,
     * skipping read-only shared ones. A folder listed under a namespace directly below the root
     * goes into the teams group (2), another shared folder into the shared group (1), each such
     * group with its header row; plain folders are group 0. The row's extra is the namespace.
     */
    private fun createItems(parent: TreeItem, entries: List<Pair<Metadata, String?>>) {
        for ((metadata, namespaceId) in entries) {
            if (metadata !is FolderMetadata) continue
            val sharing = metadata.sharingInfo
            val name = metadata.name
            // Read-only shared folders cannot receive uploads.
            if (sharing != null && sharing.readOnly) continue
            // For a non-root parent labelled "Main / Work", the text before the last " / " is
            // "Main", so a child named Q1 is labelled "Main / Q1". Labels therefore never grow
            // beyond two segments.
            val label = if (parent.isRoot()) "${parent.value} / $name"
                else "${parent.value.substringBeforeLast(" / ", parent.value)} / $name"
            val group = if (parent.isRoot() && namespaceId != null) 2 else if (sharing != null) 1 else 0
            TreeItems.addChild(parent, TreeItem(itemId = metadata.pathLower ?: "", type = TreeDestinationConfigurationFragment.Type.FOLDER,
                extra = namespaceId, value = label, displayValue = name, group = group, parentId = parent.itemId))
            // The header runs for every such folder; the same id takes over the earlier one.
            val header = when (group) {
                2 -> "/<HEADER_TEAMS>" to R.string.destinations_asana_teams
                1 -> "/<HEADER_SHARED>" to R.string.destinations_drive_shared
                else -> continue
            }
            TreeItems.addChild(parent, TreeItem(itemId = parent.itemId + header.first, type = TreeDestinationConfigurationFragment.Type.HEADER,
                value = "", displayValue = getString(header.second), group = group, browsable = false, selectable = false, parentId = parent.itemId))
        }
        // Marked fetched even when no rows were added, so an empty folder is not listed again.
        parent.fetched = true
    }

    /**
     * The empty item id is the Dropbox root path, which the path check in listFolder accepts.
     */
    override fun createRootItem() =
        TreeItem(
            itemId = "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            value = getString(R.string.destinations_main_folder),
            displayValue = ""
        ).apply {
            addCreateFolderAction()
        }

    private fun TreeItem.addCreateFolderAction() {
        // The action row's parentId points back at the folder, so onItemSelected can find which
        // folder to create in.
        children.add(TreeItem(
            itemId = itemId + "/<CREATE_FOLDER>",
            type = TreeDestinationConfigurationFragment.Type.ACTION,
            value = "createFolder",
            displayValue = getString(R.string.action_create_folder),
            parentId = itemId
        ))
    }

    override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)

        // The item's extra is its namespace id (null for plain folders), which becomes the
        // destination host.
        details = details.copy(host = item.extra)

        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val parent = findItem(item.parentId)

            val dialog = NewFolderDialog()
            val arguments = BundleBuilder(null) { putInt("title", R.string.action_create_folder) }.build()
            // The parent travels in the dialog extras and is read back in onDialogResult.
            val extras = BundleBuilder(null) { putParcelable("parent", parent) }.build()
            dialog.setup(newItemNameDialogId, arguments, extras)
            dialog.show(this, true)
        }

        updateUi()
    }

    override fun onDialogResult(
        result: DialogResult,
        id: Long,
        extras: Bundle?
    ) {
        if (id == newItemNameDialogId && result == DialogResult.CONFIRM && extras != null) {
            val parent = extras.getParcelableCompat("parent", TreeItem::class)
            if (parent != null) {
                val itemName = extras.getString("BaseDialogFragment_result")
                if (itemName != null) {
                    // The folder is created in a coroutine, since the Dropbox call is moved to the
                    // IO dispatcher.
                    launchWhenCreated(false) {
                        createFolderItem(parent, itemName)
                    }
                }
            }
        }
    }

    private suspend fun createFolderItem(parent: TreeItem, itemName: String) {
        val result = withContext(Dispatchers.IO) {
            // For the root (item id "") this builds "/name", and for "/work" it builds
            // "/work/name".
            runCatching { api.files().createFolderV2("${parent.itemId}/$itemName") }
        }

        if (result.isSuccess) {
            analytics.trackCreated(R.string.ep_folder, output)
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            val message = "Dropbox new Item creation faulted\nTask Error=[$error]\nitemName=[$itemName]"
            var report: Throwable? = RuntimeException(message, error)

            // A folder with the same name already exists: tell the user instead of reporting it
            if (error is CreateFolderErrorException) {
                val errorValue = error.errorValue
                if (errorValue != null) {
                    val pathError = errorValue.pathValue
                    if (pathError.isConflict && pathError.conflictValue.name == "FOLDER") {
                        _binding?.let {
                            (it as DestinationConfigurationBinding).showSnackbar(R.string.new_item_creation_error_duplicated)
                        }
                        // The conflict is shown to the user, so the log call below receives no
                        // throwable for it.
                        report = null
                    }
                }
            }

            AppLog.e(report, message)
        }

        // Any failure stops here, after it has been logged above.
        val created = result.getOrNull() ?: return

        val metadata = created.metadata
        val name = metadata.name
        val breadcrumb = if (parent.isRoot()) {
            "${parent.value} / $name"
        }
        else {
            "${parent.value.substringBeforeLast(" / ", parent.value)} / $name"
        }

        val item = TreeItem(
            itemId = metadata.pathLower ?: "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            extra = parent.extra,
            value = breadcrumb,
            displayValue = name,
            parentId = parent.itemId
        )

        // The new folder gets its own create-folder row, like the root does.
        item.addCreateFolderAction()
        parent.children.add(item)
        // Reselects the parent to show its updated children, then selects the new folder.
        selectItem(parent) { onItemSelected(item) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the property names read back in onCreate.
        outState.putBoolean(this::authenticating.name, authenticating)
        outState.putBoolean(this::authenticated.name, authenticated)
    }

    private fun updateUi() {
        (_binding as DestinationConfigurationBinding?)?.apply {
            bindDestinationHeader(destination, header)

            // Confirming is only possible once a folder has been chosen.
            confirmButton.isEnabled = details.folderId != null
        }
    }

    private suspend fun fetchAccountEmail() {
        // The account address is fetched only once; later loads reuse the stored value.
        if (!details.account.isNullOrEmpty()) return

        val result = withContext(Dispatchers.IO) {
            runCatching { api.users().currentAccount }
        }

        result.exceptionOrNull()?.let {
            AppLog.e(it, "Failed to get Dropbox Account Email")
        }

        result.onSuccess {
            details = details.copy(account = it.email)

            // Refreshed so the header shows the newly fetched account.
            updateUi()
        }
    }
}
