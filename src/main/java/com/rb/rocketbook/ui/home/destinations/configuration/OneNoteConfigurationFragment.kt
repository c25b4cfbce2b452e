/*
 * Drives the OneNote destination setup screen: it signs the user in, lists notebooks and their
 * contents as TreeItems, and creates notebooks, sections and section groups. apiClient builds a
 * OneNoteClient from the token in details and caches it; loadChildren and createItem call it on
 * the IO dispatcher and then change the tree. onResume calls refreshAuthState, which either
 * requests authorization or loads the root once, and onAuthorized stores the new token and loads
 * the root again. Selecting an action item opens a NewFolderDialog, whose confirmed result comes
 * back through onDialogResult into createItem.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.store.model.destination.Details
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.BaseDialogFragment
import unnamed.AuthorizationBaseFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.DialogResult
import dialog.MessageDialog
import unnamed.ErrorKind
import unnamed.ErrorReport
import unnamed.ErrorSource
import unnamed.NewFolderDialog
import unnamed.OAuthRedirectConfig
import unnamed.OneNoteClient
import com.rb.rocketbook.destination.OneNoteAPI
import unnamed.InstanceState
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.trackCreated
import androidx.core.os.bundleOf
import extensions.mapCatchingOn
import unnamed.TreeItem
import unnamed.createOneNoteAuthConfig
import unnamed.getTyped

class OneNoteConfigurationFragment : AuthorizationBaseFragment() {
    /**
     * Passed to setup as the dialog id and compared with the tag in onDialogResult, so both must
     * keep the same value.
     */
    @InstanceState
    private var newItemNameDialogId = -1L

    /**
     * Cached client, replaced by apiClient when the stored token changes and cleared by
     * refreshAuthState(true).
     */
    private var client: OneNoteClient? = null
    /**
     * Guards refreshAuthState so that repeated resumes load the root only once; saved and restored
     * through the instance state bundle.
     */
    private var authenticated = false

    /**
     * An empty token counts as no token. A cached client is reused when there is no token or its
     * token matches; otherwise a new client is built and cached. For example, cached token "a" and
     * stored token "b" give a new client, while an empty stored token keeps the client holding
     * "a".
     */
    override fun apiClient(): OneNoteClient {
        val mToken = details.token

        val token: String? = if (mToken.isNullOrEmpty()) null else mToken

        val prevClient: OneNoteClient? = client

        if (prevClient != null) {
            if (token == null || prevClient.config.token == token) {
                return prevClient
            }
        }

        val context = requireContext()
        val newClient = OneNoteClient(
            context,
            createOneNoteAuthConfig(context, token)
        )

        client = newClient

        return newClient
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Works on a copy, so reading it leaves the saved bundle untouched.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

        // Both defaults agree only when the key is actually stored
        if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
            authenticated = state.getBoolean("authenticated")
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing false keeps the stored details, so returning to the screen does not discard the
        // chosen destination.
        refreshAuthState(false)

        updateButtonState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authenticated", authenticated)
    }

    override fun onAuthorized(f: OAuthRedirectConfig) {
        // The token comes from the client's config rather than details, which may still be empty
        // at this point; apiClient then returns the cached client.
        details = details.copy(token = apiClient().config.token)
        onItemSelected(root())
    }

    private fun refreshAuthState(resetState: Boolean) {
        // A reset clears details and the client, so the next apiClient call builds a client with
        // no token.
        if (resetState) {
            details = Details()
            client = null
            authenticated = false
        }

        val token = details.token

        if (token.isNullOrEmpty()) {
            requestAuthorization()
        } else if (!authenticated) {
            authenticated = true
            onItemSelected(root())
        }
    }

    /**
     * User info loads first. The children are fetched on IO, and the list is rebuilt with the
     * create actions ahead of the fetched items.
     */
    override suspend fun loadChildren(rootItem: TreeItem) {
        loadUserInfo()

        val loaded = withContext(Dispatchers.IO) {
            runCatching { apiClient().getChildren(rootItem) }
        }

        val result = loaded.mapCatchingOn(Dispatchers.Default) { items ->
            rootItem.children.clear()
            addCreateActions(rootItem)
            rootItem.children.addAll(items)
        }

        result.exceptionOrNull()?.let { err ->
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val builder = ErrorReport(output)
            OneNoteAPI.reportError(builder, err)
            tracker.addReport(builder)
            tracker.trackErrors(analytics)
            // An authorization error resets all state, which leads refreshAuthState to request
            // sign-in again; any other error shows only the first report in a message dialog.
            if (tracker.hasErrors(ErrorKind.AUTHORIZATION)) {
                refreshAuthState(true)
            } else {
                tracker.getReports().firstOrNull()?.let { r ->
                    val context = requireContext()
                    MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to r.getMessage(context))) }.show(requireActivity())
                }
            }
        }

        result.getOrNull() ?: return
    }

    private suspend fun loadUserInfo() {
        // Runs at most until an account is stored; after that, each load skips the user-info
        // request.
        if (!details.account.isNullOrEmpty()) {
            return
        }

        val result = withContext(Dispatchers.IO) {
            runCatching { apiClient().getUserInfo() }
        }

        // A failed user-info request is only logged, and details stay unchanged.
        result.exceptionOrNull()?.let {
            AppLog.e(it, "GET() User info failed")
        }

        val user = result.getOrNull() ?: return
        // Unlike the user-info call, this call is not wrapped in runCatching, so an exception here
        // leaves loadChildren.
        val isPersonal: Boolean = withContext(Dispatchers.IO) {
            apiClient().isPersonalAccount()
        }

        details = details.copy(
            account = user.userPrincipalName,
            kind = if (isPersonal) "personal" else "business"
        )

        updateButtonState()
    }

    override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)

        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            // The parent is looked up by parentId and passed in the dialog extras, so
            // onDialogResult knows where to create the item.
            val parent = findItem(item.parentId)

            val group = item.group
            // The action's group picks the title; for example GROUP_SECTION (-3) gives the
            // new-section title, and any other group, notebook included, gives the notebook title.
            val createDialogTitle = when (group) {
                GROUP_SECTION -> R.string.new_section_dialog_title
                GROUP_SECTION_GROUP -> R.string.new_section_group_dialog_title
                else -> R.string.new_notebook_dialog_title
            }

            val dialog: BaseDialogFragment = NewFolderDialog()
            val dialogArgs = BundleBuilder(null) {
                putInt("title", createDialogTitle)
                putInt("hintRes", createDialogTitle)
            }.build()
            val extras = BundleBuilder(null) {
                putParcelable("parent", parent)
                putInt("group", group)
            }.build()
            dialog.setup(dialogId = newItemNameDialogId, arguments = dialogArgs, extras = extras)
            dialog.show(this, true)
        }

        updateButtonState()
    }

    /**
     * The root has an empty id and the default notebook label as its value, and gets only the
     * create-notebook action.
     */
    override fun createRootItem(): TreeItem {
        val root = TreeItem(
            itemId = "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            value = Objects.requireNonNull<String>(getString(R.string.destinations_default_notebook)),
            displayValue = ""
        )

        addCreateActions(root)

        return root
    }

    override fun onDialogResult(result: DialogResult, tag: Long, data: Bundle?) {
        // Only confirmed results with data from this fragment's own dialog id are handled.
        if (tag == newItemNameDialogId && result == DialogResult.CONFIRM && data != null) {
            val parent = data.getTyped("parent", TreeItem::class)

            if (parent != null) {
                val itemName = data.getString("BaseDialogFragment_result")
                if (itemName != null) {
                    val group = data.getInt("group", GROUP_NOTEBOOK)
                    // A notebook is created only under the root; sections and section groups can
                    // be created under any parent. For example, group -4 with a non-root parent is
                    // ignored.
                    if (parent.isRoot() || group != GROUP_NOTEBOOK) {
                        launchWhenCreated(false) {
                            createItem(parent, group, itemName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Items that are not browsable get no actions. The root gets one create-notebook action; any
     * other item gets section and section-group actions. Each action id is the parent id plus a
     * marker, so the root "" gives "/<CREATE_NOTEBOOK>".
     */
    private fun addCreateActions(root: TreeItem) {
        val browsable = root.browsable
        val children = root.children
        val rootId = root.itemId

        if (!browsable) {
            return
        }

        if (root.isRoot()) {
            children.add(
                TreeItem(
                    itemId = "$rootId/<CREATE_NOTEBOOK>",
                    type = TreeDestinationConfigurationFragment.Type.ACTION,
                    value = "createNotebook",
                    displayValue = getString(R.string.action_create_notebook),
                    group = GROUP_NOTEBOOK,
                    parentId = root.itemId
                )
            )
            return
        }

        children.add(
            TreeItem(
                itemId = "$rootId/<CREATE_SECTION>",
                type = TreeDestinationConfigurationFragment.Type.ACTION,
                value = "createSection",
                displayValue = getString(R.string.action_create_section),
                group = GROUP_SECTION,
                parentId = root.itemId
            )
        )

        children.add(
            TreeItem(
                itemId = "$rootId/<CREATE_SECTION_GROUP>",
                type = TreeDestinationConfigurationFragment.Type.ACTION,
                value = "createSectionGroup",
                displayValue = getString(R.string.action_create_section_group),
                group = GROUP_SECTION_GROUP,
                parentId = root.itemId
            )
        )
    }

    private fun updateButtonState() {
        _binding?.let {
            bindDestinationHeader(destination, it.header)
            // Confirm is enabled only after a folder id has been stored in details.
            it.confirmButton.isEnabled = details.folderId != null
        }
    }

    /**
     * The item is created on IO, and a successful result is added to the tree as a new child.
     */
    private suspend fun createItem(parent: TreeItem, group: Int, itemName: String) {
        // Section groups are created under the parent's section group url
        val url = (if (group == GROUP_SECTION_GROUP) parent.extra else null) ?: parent.itemId

        val created = withContext(Dispatchers.IO) {
            runCatching {
                apiClient().createItem(url, itemName, parent)
            }
        }

        // Analytics are counted only for successful creations. Failures are logged and shown.
        if (created.isSuccess) {
            val analyticsId = when (group) {
                GROUP_SECTION -> R.string.ep_section
                GROUP_SECTION_GROUP -> R.string.ep_group_section
                else -> R.string.ep_notebook
            }

            analytics.trackCreated(analyticsId, output)
        }

        val error = created.exceptionOrNull()
        if (error != null) {
            AppLog.e(error, "OneNote new Item creation faulted")
            showError(R.string.error_contacting_server)
        }

        // After a failure the error has already been shown, so nothing is added to the tree.
        val item = created.getOrNull() ?: return

        val displayName = item.displayName ?: ""
        // Under the root the path is just the name; otherwise it is prefixed by the parent's
        // value, as in "Work / Notes".
        val displayPath = if (parent.isRoot()) {
            displayName
        } else {
            val wp = parent.value
            "$wp / $displayName"
        }

        // The id prefers pagesUrl, then sectionsUrl. An item with a pagesUrl is not browsable, so
        // addCreateActions gives it no actions.
        val child = TreeItem(
            itemId = item.pagesUrl ?: item.sectionsUrl ?: "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            extra = item.sectionGroupsUrl,
            value = displayPath,
            displayValue = displayName,
            browsable = item.pagesUrl == null,
            parentId = parent.itemId
        )

        addCreateActions(child)

        parent.children.add(child)
        // The parent is selected first, and the callback then selects the new child.
        selectItem(parent) { onItemSelected(child) }
    }

    companion object {
        // Group codes carried by the create actions
        private const val GROUP_NOTEBOOK = -4
        private const val GROUP_SECTION = -3
        private const val GROUP_SECTION_GROUP = -2
    }
}
