package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.destination.TodoistAPI
import com.rb.rocketbook.store.model.destination.Details
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dialog.MessageDialog
import extensions.mapCatchingOn
import unnamed.AppLog
import unnamed.AuthorizationBaseFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorReport as ErrorReportBuilder
import unnamed.ErrorSource
import unnamed.HintEditFragment
import unnamed.InstanceState
import unnamed.OAuthRedirectConfig as TokenResult
import unnamed.TodoistConfig
import unnamed.TodoistTreeCacheStore
import unnamed.TreeItem
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.getTyped
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show

// Tree item groups: 1 is a Todoist project, 0 is a Todoist task.
class TodoistConfigurationFragment : AuthorizationBaseFragment() {
    companion object {
        /**
         * Both known groups go to the same createTodoistItem, and the root is ignored. On success
         * the new item is appended to the parent's children, and the parent is selected with a
         * callback that selects the new item.
         */
        private suspend fun attachCreatedItem(fragment: TodoistConfigurationFragment, item: TreeItem, displayValue: String) {
            if (item.isRoot) {
                return
            }

            val todoistItem = when (item.group) {
                1 -> fragment.createTodoistItem(item, displayValue)
                0 -> fragment.createTodoistItem(item, displayValue)
                else -> null
            }

            todoistItem?.let { created ->
                item.children.add(created)
                fragment.selectItem(item) { fragment.onItemSelected(created) }
            }
        }
    }

    /**
     * Cached client, reused while its config token matches the requested one; see
     * getTodoistClientForToken.
     */
    private var todoistClient: TodoistTreeCacheStore? = null
    /**
     * Set once a token is present, so refreshAuthState reselects the current item only on the
     * first pass; saved and restored across instance state.
     */
    private var authenticated: Boolean = false

    @InstanceState
    private var newItemNameDialogId: Long = -1L

    /**
     * The root has an empty id, value and display value. addCreateItemAction adds an entry only
     * for a non-root item of group 0 or 1.
     */
    override fun createRootItem(): TreeItem {
        val rootItem = TreeItem(
            itemId = "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            value = "",
            displayValue = ""
        )
        addCreateItemAction(rootItem)
        return rootItem
    }

    /**
     * User info is loaded first and skipped once an account is known. The root then fetches its
     * projects, and project or task items fetch their tasks.
     */
    override suspend fun loadChildren(item: TreeItem) {
        loadUserInfo()

        if (item.isRoot) {
            checkConnection(item)
        }

        when (item.group) {
            1 -> loadFolderContents(item)
            0 -> loadFolderContents(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.toolbar.setTitle(R.string.action_configure_project)
    }

    override fun onAuthorized(result: TokenResult) {
        // apiClient is read with the current details token, so a cached client is reused while
        // details has no token yet. Reselecting refreshes the kind, the toolbar and the button.
        details = details.copy(token = getTreeCacheStore().config.token)
        onItemSelected(adapter.currentItem)
    }

    fun refreshSaveButton() {
        val currentBinding = _binding
        if (currentBinding != null) {
            bindDestinationHeader(destination, currentBinding.header)

            // Enabled only for a non-empty folderId; a null folderId gives false.
            currentBinding.confirmButton.isEnabled = details.folderId?.orEmpty()?.isNotEmpty() ?: false
        }
    }

    override fun updateDestination() {
        // No destination is saved until a folder has been picked.
        if (!details.folderId.isNullOrEmpty()) {
            super.updateDestination()
        }
    }

    override fun onItemSelected(data: TreeItem) {
        selectItem(data, null)

        // Groups other than 0 and 1 keep the previous kind.
        details = when (data.group) {
            0 -> details.copy(kind = "task")
            1 -> details.copy(kind = "project")
            else -> details
        }

        // The title names what the user picks next: a project at the root, a task inside a
        // project, a subtask inside a task.
        if (data.browsable) {
            if (data.isRoot) {
                binding!!.toolbar.setTitle(R.string.action_configure_project)
            } else {
                when (data.group) {
                    1 -> binding!!.toolbar.setTitle(R.string.action_configure_task)
                    0 -> binding!!.toolbar.setTitle(R.string.action_configure_subtask)
                }
            }
        }

        // ACTION items are the create entries. Their parent is looked up by parentId, and the
        // parent's group chooses the dialog text.
        if (data.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val newParent = findItem(data.parentId)
            if (!newParent.isRoot) {
                when (newParent.group) {
                    1 -> {
                        showNewItemNameDialog(newParent, R.string.new_task_dialog_hint, R.string.new_task_dialog_title)
                    }
                    0 -> {
                        showNewItemNameDialog(newParent, R.string.new_subtask_dialog_hint, R.string.new_subtask_dialog_title)
                    }
                }
            }
        }

        refreshSaveButton()
    }

    override fun apiClient(): TodoistTreeCacheStore = getTodoistClientForToken(details.token)

    private fun getTreeCacheStore() = apiClient()

    /**
     * An empty token is treated as none. For example, with a cached client for "a", a request for
     * "" or "a" reuses it, while "b" builds a new client and caches it.
     */
    private fun getTodoistClientForToken(require: String?): TodoistTreeCacheStore {
        val check = require.orEmpty().ifEmpty {
            null
        }

        todoistClient.let {
            if (it != null && (check == null || it.config.token == check)) {
                return it
            }
        }

        val context = requireContext()
        return TodoistTreeCacheStore(context, TodoistConfig.create(context, check)).also {
            todoistClient = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val savedBundle = savedInstanceState?.let {
            Bundle(it)
        } ?: Bundle()

        // Both defaults agree only when the key is present
        if (savedBundle.let {
            it.getBoolean("authenticated", false) == it.getBoolean("authenticated", true)
        }) {
            authenticated = savedBundle.getBoolean("authenticated")
        }
    }

    override fun onResume() {
        super.onResume()

        // Without retryTree the details are kept; authorization is requested only when no token is
        // stored.
        refreshAuthState(retryTree = false)
        refreshSaveButton()

        runPendingItem()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("authenticated", authenticated)
    }

    /**
     * With retryTree the details, the client and the flag are cleared, so the token is empty and
     * authorization is always requested.
     */
    fun refreshAuthState(retryTree: Boolean) {
        if (retryTree) {
            details = Details()
            todoistClient = null
            authenticated = false
        }

        if (details.token.orEmpty().isNotEmpty()) {
            if (!authenticated) {
                authenticated = true
                onItemSelected(adapter.currentItem)
            }

            return
        }

        requestAuthorization()
    }

    fun handleErrors(tracker: ErrorTracker) {
        // Authorization, forbidden and invalid errors reset state and re-authorize. Otherwise only
        // the first report is shown, in a message dialog with id -1.
        if (tracker.hasErrors(ErrorKind.AUTHORIZATION, ErrorKind.FORBIDDEN, ErrorKind.INVALID)) {
            refreshAuthState(true)
            return
        }

        val iterator = tracker.getReports().iterator()
        if (iterator.hasNext()) {
            val report = iterator.next()
            val context = requireContext()
            MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to report.getMessage(context))) }.show(requireActivity())
        }
    }

    private fun showNewItemNameDialog(parent: TreeItem, hint: Int, title: Int) {
        val dialog = HintEditFragment()
        // The parent goes into the extras and is read back from the result bundle under the same
        // "parent" key.
        val dialogArgs = BundleBuilder(null) {
            putInt("titleRes", title)
            putInt("hintRes", hint)
        }.build()
        val extras = BundleBuilder(null) {
            putParcelable("parent", parent)
        }.build()
        dialog.setDialogArgs(newItemNameDialogId, dialogArgs, extras)
        dialog.showInChildManager(this, true)
    }

    override fun onDialogResult(which: DialogResult, dialogId: Long, dialogResult: Bundle?) {
        when (dialogId) {
            newItemNameDialogId -> {
                // Creation needs a confirm, a result bundle, a parent and a name. It runs in a
                // coroutine because it calls the server.
                if (which == DialogResult.CONFIRM && dialogResult != null) {
                    dialogResult.getTyped("parent", TreeItem::class)?.let { parent ->
                        dialogResult.getString("BaseDialogFragment_result")?.let { newItemName ->
                            launchWhenCreated(false) {
                                attachCreatedItem(this@TodoistConfigurationFragment, parent, newItemName)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Groups other than 0 and 1 hit the return inside the when and get no entry. For example, item
     * "123" of group 1 gets a child "123/<CREATE_ITEM>" labelled with the create-task text.
     */
    fun addCreateItemAction(data: TreeItem) {
        if (data.isRoot) {
            return
        }

        data.children.add(TreeItem(value = "createItem", displayValue = when (data.group) {
            0 -> getString(R.string.action_create_subtask)
            1 -> getString(R.string.action_create_task)
            else -> return
        }, itemId = "${data.itemId}/<CREATE_ITEM>", type = TreeDestinationConfigurationFragment.Type.ACTION, parentId = data.itemId))
    }

    suspend fun checkConnection(root: TreeItem) {
        // Projects come from the server on IO and are attached on the main dispatcher. Any failure
        // is reported and then handled like other config errors.
        val projects = withContext(Dispatchers.IO) {
            getTreeCacheStore().getProjects()
        }

        val result = projects.mapCatchingOn(Dispatchers.Main) { items ->
            root.children.addAll(items)
            root.fetched = true
            items
        }

        result.exceptionOrNull()?.let { error ->
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val report = ErrorReportBuilder(output)
            TodoistAPI.reportError(report, error)
            tracker.addReport(report)
            tracker.trackErrors(analytics)
            handleErrors(tracker)
        }
    }

    suspend fun loadFolderContents(item: TreeItem) {
        // A project item uses its own id; a task walks up to its project. For example, task "t9"
        // under project "p1" requests getTasks("p1", "t9"), and project "p1" requests
        // getTasks("p1", null).
        val project = if (item.group == 1) {
            item.itemId
        } else {
            getExistingProject(item)
        }

        val task = if (item.group == 0) {
            item.itemId
        } else {
            null
        }

        val tasks = withContext(Dispatchers.IO) {
            getTreeCacheStore().getTasks(project, task)
        }

        val result = tasks.mapCatchingOn(Dispatchers.Main) { items ->
            item.children.addAll(items)
            item.fetched = true
            items
        }

        result.exceptionOrNull()?.let { error ->
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            // Same reporting path as in checkConnection.
            val report = ErrorReportBuilder(output)
            TodoistAPI.reportError(report, error)
            tracker.addReport(report)
            tracker.trackErrors(analytics)
            handleErrors(tracker)
        }
    }

    // Walks up the tree to the project that contains the item
    fun getExistingProject(item: TreeItem): String? {
        // A project returns its own id. The root returns null, so items outside any project
        // resolve to no project.
        if (item.group == 1) {
            return item.itemId
        }

        if (item.isRoot) {
            return null
        }

        return getExistingProject(findItem(item.parentId))
    }

    suspend fun createTodoistItem(parent: TreeItem, content: String): TreeItem? {
        // A project parent creates a task in that project, and a task parent creates a subtask.
        // Any other parent returns null without calling the server.
        val project = if (parent.group == 1) parent.itemId else null
        val task = if (parent.group == 0) parent.itemId else null

        if (project == null && task == null) {
            return null
        }

        val result = withContext(Dispatchers.IO) {
            getTreeCacheStore().createTask(project, task, content)
        }

        // A failed create is logged and shown, the caller gets null and the tree stays unchanged.
        result.exceptionOrNull()?.let {
            AppLog.e(it, "Todoist task creation faulted")
            showError(R.string.error_contacting_server)
        }

        // The new item is always group 0 and gets its own create entry, so it can hold subtasks.
        // Its value is the path "parent display / content", and it is empty when the content is
        // null.
        return result.getOrNull()?.let { task ->
            TreeItem(itemId = task.id,
                    type = TreeDestinationConfigurationFragment.Type.FOLDER,
                    value = task.content?.let { "${parent.displayValue} / $it" }.orEmpty(),
                    displayValue = task.content.orEmpty(),
                    folderIcon = if (project != null) R.drawable.ic_destination_task else R.drawable.ic_destination_subtask,
                    order = task.order,
                    group = 0,
                    selectable = true,
                    browsable = true,
                    parentId = parent.itemId).apply {
                addCreateItemAction(this)
            }
        }
    }

    suspend fun loadUserInfo() {
        // Failures are only logged and leave the account unset, so a later load tries again.
        if (!details.account.isNullOrEmpty()) {
            return
        }

        val result = withContext(Dispatchers.IO) {
            getTreeCacheStore().getUser()
        }

        result.exceptionOrNull()?.let {
            AppLog.e(it, "GET() User info failed")
        }

        val user = result.getOrNull() ?: return

        // Uses the email, or the full name when the email is null or empty.
        val account = user.email?.ifEmpty { null } ?: user.fullName
        details = details.copy(account = account)
        refreshSaveButton()
    }
}
