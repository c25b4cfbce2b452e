/*
 * Lets the user pick a Trello list as a destination by browsing a tree in which the root holds
 * boards and each board holds lists. The fragment keeps a Details value with the token, account
 * and folderId. refreshAuthentication and onAuthorized fill in the token, and apiClient builds or
 * reuses a TrelloClient from it. Loading children, creating boards or lists through a name dialog,
 * and reporting load errors all go through that client. Authorization failures during loading
 * reset Details and restart sign-in.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.content.Context
import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type
import com.rb.rocketbook.util.WebUtil
import java.io.EOFException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.core.os.bundleOf
import dialog.MessageDialog
import extensions.mapCatchingOn
import logging.Logger
import unnamed.OAuthRedirectConfig as AuthResult
import unnamed.BundleFactory
import unnamed.FragmentDestinationsConfigureDriveBinding
import unnamed.DialogResult
import unnamed.ErrorSource
import unnamed.ErrorReport
import unnamed.ErrorKind as ErrorType
import unnamed.HintEditFragment
import unnamed.InstanceState
import unnamed.AuthorizationBaseFragment as OAuthTreeConfigurationFragment
import unnamed.TreeItem
import unnamed.TrelloClient
import unnamed.awaitChildren
import unnamed.createCredentials
import unnamed.createItemOn
import unnamed.fetchUser
import unnamed.getTyped
import unnamed.launchWhenCreated
import unnamed.loadChildrenOf
import unnamed.setup
import unnamed.trackCreated

/**
 * Each TreeItem's group holds the ordinal of its Trello item type, and that is how boards and
 * lists are told apart in the tree.
 */
class TrelloConfigurationFragment : OAuthTreeConfigurationFragment() {

    companion object {
        @JvmField
        val factory: () -> TrelloConfigurationFragment = { TrelloConfigurationFragment() }

        @JvmStatic
        fun isBoard(item: TrelloAPI.Item) = item.type == TrelloAPI.Type.Board

        @JvmStatic
        fun isList(item: TrelloAPI.Item) = item.type == TrelloAPI.Type.List

        @JvmStatic
        fun isBoardGroup(dc: TreeItem) = dc.group == TrelloAPI.Type.Board.ordinal
    }

    /**
     * Cached client that apiClient reuses while the stored token is unchanged;
     * refreshAuthentication(true) clears it.
     */
    private var trelloClient: TrelloClient? = null

    /**
     * Set when a token is first found, so the root is selected only once per authentication; it is
     * saved and restored across recreation.
     */
    private var authenticated = false

    @InstanceState
    private var newItemNameDialogId = -1L

    private suspend fun createItem(parent: TreeItem, name: String) {
        // Only the root (new board) and board nodes (new list) can hold new items; any other
        // parent is ignored.
        if (!parent.isRoot && !isBoardGroup(parent)) return
        val created = withContext(Dispatchers.IO) {
            createItemOn(parent, apiClient(), name)
        }
        if (created.isSuccess) {
            // The analytics event is chosen from the created item's type, not from the parent.
            val eventName = if (isList(created.getOrThrow())) {
                R.string.ep_list
            } else {
                R.string.ep_board
            }
            analytics.trackCreated(eventName, output)
        }
        created.onFailure {
            Logger.e(it, "Trello new Item creation faulted")
            showError(R.string.error_contacting_server)
        }
        // On failure, stop here once the error has been logged and shown.
        val item = created.getOrNull() ?: return

        // Falls back to the typed name when the server returns no name.
        val displayName = item.name ?: name
        val value = if (isBoard(item)) {
            displayName
        } else {
            "${parent.value} / $displayName"
        }
        val icon = if (isBoard(item)) {
            R.drawable.ic_trello_board
        } else {
            R.drawable.ic_trello_list
        }

        // Boards are browsable and not yet fetched, so their lists load when opened; lists count
        // as already fetched, and only lists are selectable.
        val dc = TreeItem(
            itemId = item.id,
            type = Type.FOLDER,
            value = value,
            displayValue = displayName,
            group = item.type.ordinal,
            folderIcon = icon,
            browsable = isBoard(item),
            fetched = isList(item),
            selectable = isList(item),
            parentId = parent.itemId
        )
        // Adds a create-list action only when the new item is a board; lists get none.
        addCreateAction(dc)
        parent.children.add(dc)
        // Reselects the parent, then selects the new item in the callback.
        selectItem(parent) {
            onItemSelected(dc)
        }
    }

    fun updateButtons() {
        // Returns early when the view binding is gone.
        val binding = (_binding ?: return) as FragmentDestinationsConfigureDriveBinding
        setResultDestination(storage, binding.header)
        // A null or empty folderId disables confirmation.
        binding.confirmButton.isEnabled = details.folderId?.isNotEmpty() == true
    }

    override fun updateDestination() {
        // The same folderId check guards the base class update.
        if (details.folderId?.isNotEmpty() == true) {
            super.updateDestination()
        }
    }

    override suspend fun loadChildren(dc: TreeItem) {
        // Makes sure the account name is fetched before listing.
        loadUser()
        val loadItems = withContext(Dispatchers.IO) { loadChildrenOf(dc, apiClient()) }
        // awaitChildren runs on Default only if loading succeeded; a failure from either step
        // reaches onFailure.
        loadItems.mapCatchingOn(Dispatchers.Default) { awaitChildren(it, dc) }
            .onFailure { throwable ->
                val errors = ErrorTracker(ErrorSource.CONFIG)
                val desc = output
                // This local details shadows the fragment's details field inside this block.
                var details = "${throwable.javaClass.simpleName} ${throwable.message}"
                var base: Throwable? = null
                // 0 means no message id was chosen.
                var label = 0
                var statusCode: Int? = null

                // Example: 400 with "could not find the board" in the body gives AUTHORIZATION
                // with the no-board message, and any other 400 gives INVALID. 401 gives
                // AUTHORIZATION, with the authorization message only for "invalid token". 403
                // gives FORBIDDEN, 404 gives INVALID, 413 gives INVALID with the size message, and
                // any other code, such as 500, gives TIMEOUT.
                val errorTypeResult: ErrorType = when (throwable) {
                    is WebUtil.HttpException -> {
                        details = throwable.toString()
                        val body = throwable.content
                        statusCode = throwable.code
                        when (statusCode) {
                            HttpURLConnection.HTTP_BAD_REQUEST -> {
                                if (!body.contains("could not find the board")) {
                                    base = throwable
                                    ErrorType.INVALID
                                } else {
                                    label = R.string.error_no_board_found
                                    ErrorType.AUTHORIZATION
                                }
                            }

                            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                if (body.contains("invalid token")) {
                                    label = R.string.error_authorization
                                }
                                ErrorType.AUTHORIZATION
                            }

                            HttpURLConnection.HTTP_FORBIDDEN -> {
                                ErrorType.FORBIDDEN
                            }

                            HttpURLConnection.HTTP_NOT_FOUND -> {
                                ErrorType.INVALID
                            }

                            HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> {
                                label = R.string.error_file_size_limit
                                ErrorType.INVALID
                            }

                            else -> {
                                base = throwable
                                ErrorType.TIMEOUT
                            }
                        }
                    }

                    is EOFException,
                    is SocketTimeoutException,
                    is SSLException,
                    is UnknownHostException,
                    is ProtocolException -> {
                        // Connection-level failures are treated as TIMEOUT with the
                        // internet-connection message.
                        ErrorType.TIMEOUT.also {
                            label = R.string.error_internet_connection
                        }
                    }

                    else -> {
                        // Anything unrecognized becomes UNKNOWN.
                        base = throwable
                        ErrorType.UNKNOWN.also {
                            label = R.string.error_unknown
                        }
                    }
                }

                val exception = if (base != null) {
                    TrelloAPI.TrelloException(throwable.message, throwable)
                } else {
                    base
                }
                Logger.e(exception, "The following error occurred: $throwable")

                errors.addReport(
                    ErrorReport(desc).setCategory(errorTypeResult).setMessageId(label).setMessage(details).apply {
                        // A status code is attached only for HTTP errors.
                        statusCode?.let { setCode(it) }
                    }
                )
                errors.trackErrors(analytics)

                // Authorization errors wipe the stored details and restart sign-in instead of
                // showing a dialog; a 401, for example, ends up here.
                if (errors.hasErrors(ErrorType.AUTHORIZATION)) {
                    refreshAuthentication(true)
                } else {
                    // Only one report is added above, so this shows that report's message.
                    errors.getReports().firstOrNull()?.let { errorReport ->
                        val context = requireContext()
                        MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to errorReport.getMessage(context))) }.show(requireActivity())
                    }
                }
            }
    }

    /**
     * The root has an empty id and value and gets a create-board action as a child.
     */
    override fun createRootItem() = TreeItem(
        itemId = "",
        type = Type.FOLDER,
        value = "",
        displayValue = ""
    ).also {
        addCreateAction(it)
    }

    override fun onItemSelected(dc: TreeItem) {
        selectItem(dc, null)
        // The toolbar title names what the next level holds: boards at the root, lists inside a
        // board.
        if (dc.browsable) {
            if (dc.isRoot) {
                (binding as FragmentDestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_board)
            } else if (isBoardGroup(dc)) {
                (binding as FragmentDestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_list)
            }
        }
        // An action item opens the name dialog; the parent goes into the data bundle so
        // onDialogResult knows where to add the new item.
        if (dc.type == Type.ACTION) {
            val containingFolder = findItem(dc.parentId)
            if (containingFolder.isRoot || isBoardGroup(containingFolder)) {
                val title = if (containingFolder.isRoot) {
                    R.string.new_board_dialog_title
                } else {
                    R.string.new_list_dialog_title
                }
                val hint = if (containingFolder.isRoot) {
                    R.string.new_board_dialog_hint
                } else {
                    R.string.new_list_dialog_hint
                }
                val dialog = HintEditFragment()
                val args = BundleFactory(null) {
                    putInt("title", title)
                    putInt("hint", hint)
                }.build()
                val data = BundleFactory(null) {
                    putParcelable("parent", containingFolder)
                }.build()
                dialog.setDialogArgs(newItemNameDialogId, args, data)
                dialog.showInChildManager(this, true)
            }
        }
        // Refreshes the confirm state after every selection.
        updateButtons()
    }

    override fun onDialogResult(
        action: DialogResult, callerId: Long, arguments: Bundle?
    ) {
        // Only confirmed results from the name dialog that carry arguments go on.
        if (callerId == newItemNameDialogId && action == DialogResult.CONFIRM && arguments != null) {
            val containingFolder = arguments.getTyped("parent", TreeItem::class)
            if (containingFolder != null) {
                val newItemName = arguments.getString("BaseDialogFragment_result")
                if (newItemName != null) {
                    // Creation is a suspend call, so it runs in a coroutine launched from the
                    // fragment.
                    launchWhenCreated(false) {
                        createItem(containingFolder, newItemName)
                    }
                }
            }
        }
    }

    override fun apiClient(): TrelloClient {
        // An empty token is treated as no token.
        val token = details.token?.takeIf { it.isNotEmpty() }
        trelloClient?.let {
            // The cached client is reused when no token is stored or its token matches; a
            // different stored token builds a new client.
            if (token == null || it.config.token == token) {
                return it
            }
        }
        val context: Context = requireContext()
        return TrelloClient(context, createCredentials(context, token)).also {
            // The new client replaces the cached one.
            trelloClient = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Only restore the flag when the key is actually present
        if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
            authenticated = state.getBoolean("authenticated")
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a reset, this either uses the stored token or requests authorization.
        refreshAuthentication(false)
        updateButtons()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the flag keeps a recreated fragment from reselecting the root.
        outState.putBoolean("authenticated", authenticated)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentDestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_board)
    }

    override fun onAuthorized(result: AuthResult) {
        // The token is taken from the client, so apiClient must already hold the credentials from
        // sign-in.
        details = details.copy(token = apiClient().token)
        // Reloads the tree from the root with the new token.
        onItemSelected(rootItem)
    }

    fun addCreateAction(dc: TreeItem) {
        // Only the root and boards get a create action.
        if (!dc.isRoot && !isBoardGroup(dc)) return
        val label = if (dc.isRoot) {
            getString(R.string.action_create_board)
        } else {
            getString(R.string.action_create_list)
        }
        dc.children.add(
            TreeItem(
                itemId = "${dc.itemId}/<CREATE_ITEM>",
                type = Type.ACTION,
                value = "createItem",
                displayValue = label,
                parentId = dc.itemId
            )
        )
    }

    fun refreshAuthentication(reset: Boolean) {
        // A reset drops the token, account and folder, the cached client, and the authenticated
        // flag.
        if (reset) {
            details = Details()
            trelloClient = null
            authenticated = false
        }
        val token = details.token
        if (!token.isNullOrEmpty()) {
            // The root is selected only the first time a token is seen.
            if (!authenticated) {
                authenticated = true
                onItemSelected(rootItem)
            }
            return
        }
        // With no token, the authorization flow starts and its result arrives in onAuthorized.
        requestAuthorization()
    }

    suspend fun loadUser() {
        val account = details.account
        // A known account skips the network call.
        if (!account.isNullOrEmpty()) return
        val loaded = withContext(Dispatchers.IO) { fetchUser(apiClient()) }
        // A failure is only logged; the account stays unset, so the next loadChildren tries again.
        loaded.exceptionOrNull()?.let { Logger.e(it, "GET() User info failed") }
        val user = loaded.getOrNull() ?: return
        // The full name is preferred; the username is used when it is null or empty.
        val accountName = user.fullName?.takeIf { it.isNotEmpty() } ?: user.username
        details = details.copy(account = accountName)
    }
}
