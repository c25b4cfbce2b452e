/*
 * Lets the user sign in with a Google account, browse their Drive folders as a tree and pick one
 * as the destination folder. onCreate builds a Drive client from the saved account, and onResume
 * runs checkAuthorization, which starts a Credential Manager sign-in, asks for re-authorization or
 * selects the root. loadChildren builds a Drive search query and listFilesPage loads it page by
 * page into TreeItems, turning each failure into a dialog, an analytics event or a retry with
 * fewer scopes. The credential and client are always replaced together by buildDriveClient
 * whenever the account or scopes change. The authenticating and authenticated flags are saved
 * across recreation so sign-in and root selection are not repeated.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.accounts.Account
import android.os.Bundle
import android.view.View
import androidx.credentials.GetCredentialRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.HttpResponseException
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.rb.rocketbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.BaseDialogFragment
import unnamed.BaseTreeDestinationFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.CredentialManagerHandler
import unnamed.CredentialScopes
import unnamed.FragmentDestinationsConfigureDriveBinding
import unnamed.DialogResult
import unnamed.NewFolderDialog
import unnamed.InstanceState
import unnamed.ReAuthorizeDialogFragment
import unnamed.TreeItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.credentials.CustomCredential
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import extensions.mapCatchingOn
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.trackCreated
import java.io.EOFException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * A tree destination screen for Drive whose tree nodes are Drive folders and "create folder"
 * actions.
 */
class GoogleDriveConfigurationFragment : BaseTreeDestinationFragment() {
    companion object {
        /**
         * The wider scope set, used when the client is first built and after the grant-access
         * dialog is confirmed. updateViews hides the grant-access button once the metadata
         * read-only scope is granted.
         */
        val DRIVE_SCOPES = listOf(
            DriveScopes.DRIVE_FILE,
            DriveScopes.DRIVE_METADATA_READONLY
        )

        /**
         * The minimum set that checkAuthorization requires to be granted. It is applied after the
         * re-authorize dialog is confirmed, and when a listing fails with ServiceDisabled while
         * the metadata scope is still granted.
         */
        val BASIC_SCOPES = listOf(
            DriveScopes.DRIVE_FILE
        )
    }

    /**
     * Shared by every Drive client that buildDriveClient creates, so a rebuild for new scopes
     * reuses the same transport and JSON parser.
     */
    private val httpTransport = NetHttpTransport()
    private val jsonFactory = GsonFactory.getDefaultInstance()

    /**
     * Whatever the consent screen returns, the current folder is reloaded, so the listing is
     * retried with whatever access the user granted.
     */
    private val authorizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshCurrent(this) }

    /**
     * Assigned in onCreate, because it needs the host activity.
     */
    private lateinit var credentialManagerHandler: CredentialManagerHandler

    /**
     * credential and client are reassigned only together, in buildDriveClient; using either before
     * onCreate throws.
     */
    private lateinit var credential: GoogleAccountCredential
    private lateinit var client: Drive
    /**
     * True while a Credential Manager sign-in is in flight, so that a resume during sign-in does
     * not start a second request.
     */
    private var authenticating: Boolean = false
    /**
     * Set once the root has been selected after a successful check. Authorization errors clear it,
     * so the next successful check selects the root again.
     */
    private var authenticated: Boolean = false

    private lateinit var googleIdOption: GetGoogleIdOption

    /**
     * These ids are passed to setup and compared in onDialogResult and onDialogDismissed to tell
     * which dialog answered.
     */
    @field:InstanceState
    private var newItemNameDialogId: Long = -1L

    @field:InstanceState
    private var reAuthorizeDialogId: Long = -1L

    @field:InstanceState
    private var restrictedScopeDialogId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Works on a copy, and a null saved state becomes an empty bundle, so both checks below
        // fall back to the field initializers.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

        // Both defaults only agree when the key was actually saved
        if (state.getBoolean("authenticating", false) == state.getBoolean("authenticating", true)) {
            // Example: if true was saved, getBoolean(false) and getBoolean(true) both return true
            // and the flag is restored; if the key is absent they return false and true, and the
            // field keeps false.
            authenticating = state.getBoolean("authenticating")
        }
        if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
            authenticated = state.getBoolean("authenticated")
        }

        credentialManagerHandler = CredentialManagerHandler(requireActivity())
        googleIdOption = GetGoogleIdOption.Builder().setServerClientId(getString(R.string.google_client_id)).build()

        // A null saved account yields a credential with no selected account, which
        // checkAuthorization treats as needing sign-in.
        val account = details.account
        buildDriveClient(account?.let { Account(it, "com.google") }, ExponentialBackOff(), DRIVE_SCOPES)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the return from the Play services dialog, so the
        // authorization state is checked again each time.
        checkAuthorization()

        updateViews()

        refreshCurrent(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in onCreate with the two-default test, which tells a saved false apart from a
        // missing key.
        outState.putBoolean("authenticating", authenticating)
        outState.putBoolean("authenticated", authenticated)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The user confirms in a dialog before the client is rebuilt with DRIVE_SCOPES.
        binding.grantAccessButton.setOnClickListener { showRestrictedScopeDialog() }
    }

    override fun onSaveClicked() {
        // Saving is only possible once a folder has been chosen
        if (!details.folderId.isNullOrEmpty()) {
            // Follows the same rule updateViews uses to enable the confirm button.
            super.onSaveClicked()
        }
    }

    override suspend fun loadChildren(item: TreeItem) {
        // For a folder with id "abc" this gives "'abc' in parents". For the root it gives "'root'
        // in parents or sharedWithMe=true", so folders shared with the user also show at the top
        // level.
        val parentsQuery = listOfNotNull(
            "'${item.itemId}' in parents",
            if (item.isRoot) "sharedWithMe=true" else null
        ).joinToString(" or ")
        // Matches real folders and also shortcuts whose target is a folder.
        val mimeTypeQuery = listOfNotNull(
            "mimeType='application/vnd.google-apps.folder'",
            "shortcutDetails.targetMimeType='application/vnd.google-apps.folder'"
        ).joinToString(" or ")
        // An empty clause is replaced by "true" so the query stays well formed
        val query = "(${parentsQuery.ifEmpty { "true" }}) and (${mimeTypeQuery.ifEmpty { "true" }}) and trashed=false"

        // Requests only the fields listFilesPage reads, plus nextPageToken for paging.
        val request = client.files()
            .list()
            .setQ(query)
            .setFields("nextPageToken, files(id, name, capabilities/canAddChildren, shortcutDetails, ownedByMe, parents)")

        // Suspends until every page has been appended to item.children or one page fails.
        listFilesPage(item, request)
    }

    override fun createRootItem(): TreeItem {
        // The Drive alias "root" names the user's My Drive. value is the prefix for child paths: a
        // root value of "Main" gives a child value of "Main / Scans".
        return TreeItem(
            "root",
            TreeDestinationConfigurationFragment.Type.FOLDER,
            value = getString(R.string.destinations_main_folder),
            displayValue = ""
        ).also {
            // The root always gets the create-folder action, without the capability check that
            // listed folders get.
            addCreateFolderAction(it)
        }
    }

    override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)

        // Action rows open the new-folder dialog. The parent travels in the extras and is read
        // back from the result bundle in onDialogResult.
        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            // parentId is filled in by addCreateFolderAction.
            val parent = findItem(item.parentId)
            val dialog: BaseDialogFragment = NewFolderDialog()
            val args = BundleBuilder(null) {
                putInt("BaseDialogFragment_title", R.string.action_create_folder)
            }.build()
            val extras = BundleBuilder(null) {
                putParcelable("parent", parent)
            }.build()
            dialog.setup(newItemNameDialogId, args, extras)
            dialog.show(this, true)
        }

        updateViews()
    }

    /**
     * The three checks are separate ifs, so a confirmation is handled by every branch whose id
     * matches.
     */
    override fun onDialogResult(result: DialogResult, id: Long, dialogResult: Bundle?) {
        if (id == newItemNameDialogId && result == DialogResult.CONFIRM) {
            if (dialogResult == null) {
                return
            }
            // If the parent or the label is missing, the confirmation is dropped without any
            // message.
            val parent: TreeItem = BundleCompat.getParcelable(dialogResult, "parent", TreeItem::class.java) ?: return
            val label = dialogResult.getString("BaseDialogFragment_result") ?: return
            // Folder creation waits on the network, so it runs in a coroutine.
            launchWhenCreated(false) {
                createDriveFolder(parent, label)
            }
        }
        if (id == reAuthorizeDialogId && result == DialogResult.CONFIRM) {
            // Rebuilds the client with the narrower scopes while keeping the account and back-off,
            // then reloads the current folder under the new client.
            applyCredentialScopes(BASIC_SCOPES)

            refreshCurrent(this)

            updateViews()
        }
        if (id == restrictedScopeDialogId && result == DialogResult.CONFIRM) {
            // Same as above, but with the wider scopes, after the user asks for full access.
            applyCredentialScopes(DRIVE_SCOPES)

            refreshCurrent(this)

            updateViews()
        }
    }

    override fun onDialogDismissed(id: Long) {
        // Dismissing the re-authorize dialog leaves the screen instead of staying without the
        // needed access.
        if (id == reAuthorizeDialogId) {
            navigateUp()
        }
    }

    /**
     * The action id is the parent id plus a marker, for example "root/<CREATE_FOLDER>", so each
     * folder has its own action row. It is not selectable, and onItemSelected recognises it by its
     * ACTION type.
     */
    private fun addCreateFolderAction(parent: TreeItem) {
        parent.children.add(
            TreeItem(
                "${parent.itemId}/<CREATE_FOLDER>",
                TreeDestinationConfigurationFragment.Type.ACTION,
                value = "createFolder",
                displayValue = getString(R.string.action_create_folder),
                selectable = false,
                parentId = parent.itemId
            )
        )
    }

    /**
     * Returns while a sign-in is running. Otherwise it checks Play services, then the account,
     * then the granted scopes, and selects the root only on the first full success.
     */
    private fun checkAuthorization() {
        if (authenticating) {
            return
        }

        val googleApi = GoogleApiAvailability.getInstance()

        // Compares the installed Play services with the version this client library expects.
        val statusCode = googleApi.isGooglePlayServicesAvailable(requireContext(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

        when (statusCode) {
            ConnectionResult.SERVICE_MISSING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
            ConnectionResult.SERVICE_DISABLED,
            ConnectionResult.SERVICE_INVALID -> {
                // Request code 0 is not handled here; onResume runs this check again when the user
                // comes back.
                val dialog = googleApi.getErrorDialog(this, statusCode, 0)
                dialog?.show()
            }
            ConnectionResult.SUCCESS -> {
                if (credential.selectedAccount == null) {
                    // Set before launching the coroutine, so that a resume before it finishes
                    // returns early.
                    authenticating = true
                    launchWhenCreated(false) {
                        requestGoogleSignIn()
                    }
                } else if (!CredentialScopes.grantedScopes(credential).containsAll(BASIC_SCOPES)) {
                    showReAuthorizeDialog()
                } else if (!authenticated) {
                    // Set before onItemSelected, so later resumes skip selecting the root again.
                    authenticated = true

                    onItemSelected(root())
                }
                // Only SUCCESS returns. Every other status, including those that showed a dialog
                // above, reaches the analytics event below.
                return
            }
        }

        analytics.trackDestinationError(output, "unexpected", "GooglePlayServices not available")
    }

    private suspend fun requestGoogleSignIn() {
        credentialManagerHandler.initialize()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
        // The result is handled twice: once for success, and once for any exception, which leaves
        // the screen.
        val result = credentialManagerHandler.getCredential(request)

        // The handler is initialized before and again after the request.
        credentialManagerHandler.initialize()

        result.onSuccess { response ->
            val credential = response.credential
            // Accepts a credential that is a CustomCredential or that carries the Google ID token type.
            // Anything else is only logged.
            if (credential !is CustomCredential && credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                AppLog.d("Unexpected type of credential")
                authenticating = false
            } else {
                try {
                    // The id of the parsed token credential becomes the account name for the Drive
                    // credential.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    val accountName: String? = googleIdTokenCredential.id

                    buildDriveClient(accountName?.let { Account(it, "com.google") }, ExponentialBackOff(), DRIVE_SCOPES)

                    // Storing the account in details lets the next onCreate rebuild the client for
                    // the same account without signing in again.
                    details = details.copy(account = accountName)

                    // Cleared before the recursive check so it does not return early. With an
                    // account now selected, the check goes on to the scope test or to selecting
                    // the root.
                    authenticating = false

                    checkAuthorization()
                } catch (e: GoogleIdTokenParsingException) {
                    AppLog.e(e, "Received an invalid google id token response")
                    authenticating = false
                }
            }
        }

        // Any failure from getCredential, such as the user cancelling, closes the screen.
        if (result.exceptionOrNull() != null) {
            navigateUp()
        }
    }

    /**
     * Creates an OAuth2 account credential for the given scopes and a Drive client that signs
     * every request with it. Both fields point at the new pair afterwards.
     */
    private fun buildDriveClient(account: Account?, backOff: ExponentialBackOff, scopes: Collection<String>) {
        val credential = GoogleAccountCredential.usingOAuth2(context, scopes)
        this.credential = credential
        credential.setBackOff(backOff)
        // A null account leaves the credential without a selected account, which is the state
        // checkAuthorization tests for.
        credential.setSelectedAccount(account)

        client = Drive.Builder(httpTransport, jsonFactory, credential)
            .setApplicationName(getString(R.string.app_name))
            .build()
    }

    /**
     * Runs one page of the query on the IO dispatcher and adds its folders to parent.children. It
     * then handles any error or calls itself with the next page token, one level of recursion per
     * page.
     */
    private suspend fun listFilesPage(parent: TreeItem, query: Drive.Files.List) {
        val response = withContext(Dispatchers.IO) {
            runCatching { query.execute() }
        }

        // A shortcut's item takes the target's id, so opening it lists the target folder's
        // children. Each value extends the parent's path, such as "Main / Scans / 2020".
        val result = response.mapCatchingOn(Dispatchers.Default) { fileList ->
            fileList.files.orEmpty().forEach { file ->
                parent.children.add(
                    TreeItem(
                        file.shortcutDetails?.targetId ?: file.id,
                        TreeDestinationConfigurationFragment.Type.FOLDER,
                        value = "${parent.value} / ${file.name}",
                        displayValue = file.name,
                        parentId = parent.itemId
                    ).also {
                        // Only folders where the user may add children get a create-folder action.
                        if (file.capabilities?.canAddChildren == true) {
                            addCreateFolderAction(it)
                        }
                    }
                )
            }
            fileList
        }

        // Any error leaves result empty, so paging stops at the getOrNull check after this block.
        val e = result.exceptionOrNull()
        if (e != null) {
            when (e) {
                is GooglePlayServicesAvailabilityIOException -> {
                    GoogleApiAvailability.getInstance().getErrorDialog(this, e.connectionStatusCode, 0)?.show()
                }
                is UserRecoverableAuthIOException -> {
                    AppLog.w(e, "UserRecoverableAuthIOException: ${e.message}")

                    // Launches the consent screen; authorizationLauncher reloads the current
                    // folder when it returns.
                    authorizationLauncher.launch(e.intent, null)
                }
                is GoogleAuthIOException -> {
                    val causeMessage = e.cause?.message.orEmpty()
                    // If the cause does not mention ServiceDisabled, the error is treated as a
                    // general authorization failure.
                    if (!causeMessage.contains("ServiceDisabled")) {
                        val message = e.message
                        AppLog.e(e, "GoogleAuthIOException: $message")

                        authenticated = false

                        analytics.trackDestinationError(output, "authorization", message)
                    } else if (!CredentialScopes.grantedScopes(credential).contains(DriveScopes.DRIVE_METADATA_READONLY)) {
                        AppLog.e(e, "GoogleAuthIOException: Advanced Protection Program enabled")

                        authenticated = false

                        analytics.trackDestinationError(output, "forbidden", "Advanced Protection Program enabled")

                        showError(R.string.error_advanced_protection_program_enabled)
                    } else {
                        // Retry the listing with the narrower scope set
                        applyCredentialScopes(BASIC_SCOPES)

                        // Lists the same parent again with the rebuilt client, adding to
                        // parent.children again.
                        loadChildren(parent)

                        updateViews()
                    }
                }
                is HttpResponseException -> {
                    val message = e.message
                    when {
                        // Domain policy refusals are detected only by their message text. They
                        // clear authenticated and are tracked as authorization errors.
                        message?.contains("The domain policy has disabled third-party Drive apps") == true -> {
                            authenticated = false

                            analytics.trackDestinationError(output, "authorization", message)
                        }
                        message?.contains("The domain administrators have disabled Drive apps") == true -> {
                            authenticated = false

                            analytics.trackDestinationError(output, "authorization", message)
                        }
                        else -> {
                            AppLog.e(e, message.orEmpty())
                        }
                    }
                }
                is IllegalArgumentException -> {
                    val message = "EOFException: ${e.message}"
                    // A message containing the empty-name text only clears authenticated. Any
                    // other message is logged and shown as a server error. Both cases are tracked.
                    if (message.contains("the name must not be empty: null")) {
                        authenticated = false
                    } else {
                        AppLog.e(e, message)

                        showError(R.string.error_contacting_server)
                    }

                    analytics.trackDestinationError(output, "authorization", message)
                }
                is EOFException -> {
                    // EOF, socket timeout, SSL and unknown-host errors are all tracked as
                    // "timeout" and show the same server error.
                    val message = "EOFException: ${e.message}"
                    AppLog.e(e, message)

                    analytics.trackDestinationError(output, "timeout", message)

                    showError(R.string.error_contacting_server)
                }
                is SocketTimeoutException -> {
                    val message = "SocketTimeoutException: ${e.message}"
                    AppLog.e(e, message)

                    analytics.trackDestinationError(output, "timeout", message)

                    showError(R.string.error_contacting_server)
                }
                is SSLException -> {
                    val message = "SSLException: ${e.message}"
                    AppLog.e(e, message)

                    analytics.trackDestinationError(output, "timeout", message)

                    showError(R.string.error_contacting_server)
                }
                is UnknownHostException -> {
                    val message = "UnknownHostException: ${e.message}"
                    AppLog.e(e, message)

                    analytics.trackDestinationError(output, "timeout", message)

                    showError(R.string.error_contacting_server)
                }
                else -> {
                    // Any other exception is logged and shown as a server error, without
                    // analytics.
                    AppLog.e(e, "The following error occurred")

                    showError(R.string.error_contacting_server)
                }
            }
        }

        val fileList = result.getOrNull() ?: return

        // No token means this was the last page.
        if (fileList.nextPageToken.isNullOrEmpty()) {
            return
        }

        // The same request object is reused with the token for the next call.
        query.setPageToken(fileList.nextPageToken)

        listFilesPage(parent, query)
    }

    /**
     * Confirming this dialog rebuilds the client with BASIC_SCOPES; dismissing it leaves the
     * screen.
     */
    private fun showReAuthorizeDialog() {
        val dialog = ReAuthorizeDialogFragment()
        val args = BundleBuilder(null) {
            putInt("BaseDialogFragment_title", R.string.destinations_google_drive_reauthorize)
        }.build()
        dialog.setup(reAuthorizeDialogId, args)
        dialog.show(this, true)
    }

    /**
     * Uses the same dialog class with a different title and id. Confirming it applies
     * DRIVE_SCOPES.
     */
    private fun showRestrictedScopeDialog() {
        val dialog = ReAuthorizeDialogFragment()
        val args = BundleBuilder(null) {
            putInt("BaseDialogFragment_title", R.string.destinations_google_drive_full_access)
        }.build()
        dialog.setup(restrictedScopeDialogId, args)
        dialog.show(this, true)
    }

    /**
     * Keeps the current account and back-off and changes only the scopes. The cast matches
     * buildDriveClient, the only shown place a back-off is set, which always sets an
     * ExponentialBackOff.
     */
    private fun applyCredentialScopes(scopes: Collection<String>) {
        val account = credential.selectedAccount

        val backOff = credential.backOff as ExponentialBackOff

        buildDriveClient(account, backOff, scopes)
    }

    private suspend fun createDriveFolder(parent: TreeItem, name: String) {
        val file = File()
        file.setName(name)
        file.setMimeType("application/vnd.google-apps.folder")
        // Without parents, Drive places the new folder at the top of My Drive, which the "root"
        // item stands for.
        if (!parent.isRoot) {
            file.setParents(listOf(parent.itemId))
        }

        val request = client.files()
            .create(file)
            .setFields("id, name, capabilities/canAddChildren, parents")
        // Runs the create request on the IO dispatcher and captures any failure in a Result.
        val result = withContext(Dispatchers.IO) {
            runCatching { request.execute() }
        }

        // Only a successful creation is tracked; a failure is logged and shown as a server error.
        if (result.isSuccess) {
            analytics.trackCreated(R.string.ep_folder, output)
        }
        result.exceptionOrNull()?.let {
            AppLog.e(it, "failed to create folder")
            showError(R.string.error_contacting_server)
        }

        // After a failure nothing is added to the tree.
        val folder = result.getOrNull() ?: return

        // The value extends the parent's path, in the same form listFilesPage uses.
        val displayValue = if (parent.isRoot) {
            "${parent.value} / ${folder.name}"
        } else {
            "${parent.value} / ${folder.name}"
        }

        val item = TreeItem(
            folder.id,
            TreeDestinationConfigurationFragment.Type.FOLDER,
            value = displayValue,
            displayValue = folder.name,
            parentId = parent.itemId
        )

        // capabilities is one of the fields requested above.
        if (folder.capabilities.canAddChildren) {
            addCreateFolderAction(item)
        }

        parent.children.add(item)

        // Selects the parent, with a callback that selects the new folder through onItemSelected.
        selectItem(parent) { onItemSelected(item) }
    }

    private fun updateViews() {
        // Returns when no view binding exists, which lets calls from coroutines and dialog results
        // run safely without a view.
        val viewBinding = _binding ?: return

        bindDestinationHeader(destination, viewBinding.header)

        // The confirm button is enabled only once a folder id is set, the same rule onSaveClicked
        // applies.
        viewBinding.confirmButton.isEnabled = !details.folderId.isNullOrEmpty()

        // The grant-access button is visible only when an account is selected and the metadata
        // read-only scope has not been granted.
        viewBinding.grantAccessButton.visibility = if (credential.selectedAccount == null ||
            CredentialScopes.grantedScopes(credential).contains(DriveScopes.DRIVE_METADATA_READONLY)
        ) View.GONE else View.VISIBLE
    }
}
