/*
 * Lets the user sign in to Asana and choose a destination by browsing a tree of workspaces, teams,
 * projects, tasks and subtasks, where tasks and subtasks can also be created in place. Session
 * state (details, client, authenticated) is driven by refreshSession on each resume. That call
 * either starts authorization or, once a token exists, selects the root. Each loader runs its API
 * call on the IO dispatcher and builds child TreeItems on the Default dispatcher, sending any
 * failure to showErrors. Selecting a node rewrites details.kind (and host for workspaces), and
 * selecting a create action opens a name dialog whose result feeds createAndAddItem.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.AsanaAPI
import com.rb.rocketbook.destination.AsanaAPI.ListProjectsResponse
import com.rb.rocketbook.destination.AsanaAPI.ListTasksResponse
import com.rb.rocketbook.destination.AsanaAPI.ListTeamsResponse
import com.rb.rocketbook.destination.AsanaAPI.ListWorkspacesResponse
import com.rb.rocketbook.destination.AsanaAPI.Task
import com.rb.rocketbook.destination.AsanaAPI.TaskResponse
import com.rb.rocketbook.destination.AsanaAPI.User
import com.rb.rocketbook.destination.AsanaAPI.UserResponse
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.store.model.destination.Details
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.core.os.bundleOf
import dialog.MessageDialog
import extensions.mapCatchingOn
import unnamed.AppLog
import unnamed.AsanaClient
import unnamed.AuthorizationBaseFragment
import unnamed.BundleFactory as DialogArgs
import unnamed.CredentialFactory
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorReport
import unnamed.ErrorSource
import unnamed.InstanceState
import unnamed.NewFolderDialog
import unnamed.OAuthRedirectConfig
import unnamed.TreeItem
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.getTyped
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show

// Tree item groups: 0 = task, 1 = project, 2 = team, 3 = workspace.
class AsanaConfigurationFragment: AuthorizationBaseFragment() {

    companion object {
        /**
         * Creates a task under a project (group 1) or a subtask under a task (group 0) through
         * createTask; the root, teams and workspaces get nothing. A null result from createTask,
         * as after a failed request, leaves the tree unchanged.
         */
        suspend fun AsanaConfigurationFragment.createAndAddItem(parent: TreeItem, title: String) {
            if (parent.isRoot())
                return

            val newNode: TreeItem? = when (parent.group) {
                0,
                1,
                -> createTask(parent, title)

                else -> null
            }

            if (newNode != null) {
                parent.children.add(newNode)
                // The new child is added before selectItem runs, so onItemSelected(newNode) can open
                // it once the parent's list is on screen.
                selectItem(parent) { onItemSelected(newNode) }
            }
        }
    }

    /**
     * Set once refreshSession has selected the root for the current token. It is saved in
     * onSaveInstanceState and read back in onCreate, so a recreated fragment does not select the
     * root again on its next resume.
     */
    var authenticated: Boolean = false
    /**
     * Cached by apiClient and cleared by a forced refreshSession.
     */
    var client: AsanaClient? = null

    /**
     * Instance id given to the new-name dialog; onDialogResult only acts on results that carry the
     * same id.
     */
    @InstanceState
    private var newItemNameDialogId: Long = -1

    /**
     * Reuses the cached client when details holds no token (null or empty) or the same token;
     * otherwise builds a client for the current token and caches it. Example: after details.token
     * changes from a to b, the cached client for a is replaced.
     */
    override fun apiClient(): AsanaClient {
        val token = details.token?.ifEmpty { null }
        val client = this.client
        if (client != null && (token == null || client.config.token == token)) {
            return client
        }

        val context = requireContext()
        return AsanaClient(context, CredentialFactory.create(context, token)).also { this.client = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying the saved state, or starting from an empty Bundle, lets the lookup below run
        // without a null check; when the key is absent, authenticated keeps its initial false.
        val restored = when (savedInstanceState) {
            null -> Bundle()
            else -> Bundle(savedInstanceState)
        }

        // Both defaults only agree when the key is present
        if (restored.getBoolean("authenticated", false) == restored.getBoolean("authenticated", true)) {
            authenticated = restored.getBoolean("authenticated")
        }
    }

    override fun onResume() {
        super.onResume()
        // Not forced, so an existing token and session are kept; while no token is stored, this
        // starts authorization on every resume.
        refreshSession(force = false)
        updateConfigureButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authenticated", authenticated)
    }

    override fun createRootItem(): TreeItem {
        val root = TreeItem(
            itemId = "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            value = "",
            displayValue = "",
        )

        addCreateItemOption(root)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setTitle(R.string.action_configure_workspace)
    }

    override fun onAuthorized(oAuthInfo: OAuthRedirectConfig) {
        // Storing the client's token in details lets later apiClient calls reuse the
        // same client.
        details = details.copy(
            token = apiClient().config.token,
        )

        // Selecting the root after a token is stored starts browsing again from the workspace
        // level.
        onItemSelected(root())
    }

    override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)
        // The kind follows the chosen group. Host takes a workspace's gid only when a workspace is
        // chosen and otherwise keeps the value from earlier choices, so a project chosen after its
        // workspace carries that workspace's id. Other groups leave details as they are. Create
        // actions are in group 0, so selecting one also sets kind to task.
        details = when (item.group) {
            0 -> details.copy(
                kind = "task",
            )

            1 -> details.copy(
                kind = "project",
            )

            2 -> details.copy(
                kind = "team",
            )

            3 -> details.copy(
                kind = "workspace",
                host = item.itemId,
            )

            else -> details
        }

        // Toolbar titles only change for selectable items; create actions are not selectable.
        if (item.selectable) {
            when {
                item.isRoot() -> binding.toolbar.setTitle(R.string.action_configure_workspace)
                else -> when (item.group) {
                    0 -> binding.toolbar.setTitle(R.string.action_configure_subtask)
                    1 -> binding.toolbar.setTitle(R.string.action_configure_task)
                    2 -> binding.toolbar.setTitle(R.string.action_configure_project)
                    3 -> binding.toolbar.setTitle(R.string.action_configure_team)
                }
            }
        }

        // A create action asks for a name in a dialog. Its parent travels in the dialog's extra
        // arguments, so onDialogResult knows where to add the new node. Parents in groups other
        // than 0 and 1 get no dialog.
        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val parent = findItem(item.parentId)
            if (!parent.isRoot()) {
                val titleRes: Int
                val hintRes: Int

                when (parent.group) {
                    0 -> {
                        titleRes = R.string.new_subtask_dialog_title
                        hintRes = R.string.new_subtask_dialog_hint
                    }

                    1 -> {
                        titleRes = R.string.new_task_dialog_title
                        hintRes = R.string.new_task_dialog_hint
                    }

                    else -> {
                        updateConfigureButton()
                        return
                    }
                }

                val fragment = NewFolderDialog()
                fragment.setup(
                    newItemNameDialogId,
                    DialogArgs(null) {
                        putInt("title", titleRes)
                        putInt("hintRes", hintRes)
                    }.build(),
                    DialogArgs(null) {
                        putParcelable("parent", parent)
                    }.build()
                )
                fragment.show(this, true)
            }
        }

        updateConfigureButton()
    }

    /**
     * Does nothing once the view binding is gone. The confirm button is enabled only while
     * details.folderId is non-empty.
     */
    fun updateConfigureButton() {
        _binding?.run {
            bindDestinationHeader(destination, header)
            confirmButton.isEnabled = !details.folderId.isNullOrEmpty()
        }
    }

    /**
     * Only projects (group 1) and tasks (group 0) get a create action. It is placed first with
     * order 0, and its id is the parent id plus a fixed suffix; for example, project 42 gets
     * 42/<CREATE_ITEM>. The root and groups 2 and 3 get none.
     */
    fun addCreateItemOption(item: TreeItem) {
        if (!item.isRoot()) {
            when (item.group) {
                1 -> item.children.add(TreeItem(
                    itemId = "${item.itemId}/<CREATE_ITEM>",
                    type = TreeDestinationConfigurationFragment.Type.ACTION,
                    value = "createItem",
                    displayValue = getString(R.string.action_create_task),
                    order = 0,
                    group = 0,
                    browsable = false,
                    selectable = false,
                    parentId = item.itemId,
                ))
                0 -> item.children.add(TreeItem(
                    itemId = "${item.itemId}/<CREATE_ITEM>",
                    type = TreeDestinationConfigurationFragment.Type.ACTION,
                    value = "createItem",
                    displayValue = getString(R.string.action_create_subtask),
                    order = 0,
                    group = 0,
                    browsable = false,
                    selectable = false,
                    parentId = item.itemId,
                ))
            }
        }
    }

    /**
     * Fetches the signed-in user's account first, which does nothing once it is known, then loads
     * children for the item's level. The root gets workspaces, a workspace gets teams, a team gets
     * projects, a project gets tasks and a task gets subtasks.
     */
    override suspend fun loadChildren(item: TreeItem) {
        loadUserInfo()

        if (item.isRoot())
            loadWorkspaces(item)

        if (item.group == 3)
            loadTeams(item)

        if (item.group == 2)
            loadProjects(item)

        if (item.group == 1)
            loadTasks(item)

        if (item.group == 0)
            loadTasks(item)
    }

    /**
     * Filters by workspace for group 3 or by team for group 2; from loadChildren only teams reach
     * here. Each child's value extends the parent's path, so parent value Work / Design and
     * project Launch give Work / Design / Launch. A null data list adds no children.
     */
    suspend fun loadProjects(item: TreeItem) {
        val workspaceId = if (item.group == 3) item.itemId else null
        val teamId = if (item.group == 2) item.itemId else null
        // Failures from the request and from building children both end up in result; nothing is
        // thrown to the caller.
        val result = withContext(Dispatchers.IO) {
            runCatching { AsanaAPI.listProjects(apiClient().api(), workspaceId, teamId) }
        }.mapCatchingOn(Dispatchers.Default) { response ->
            response.data?.forEach { project ->
                val child = TreeItem(itemId = project.gid, type = TreeDestinationConfigurationFragment.Type.FOLDER, value = "${item.value} / ${project.name}", displayValue = project.name ?: "", group = 1, order = 0, parentId = item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        // The failure becomes one report, which is sent to analytics and then shown or turned into
        // a forced sign-in by showErrors.
        val error = result.exceptionOrNull()
        if (error != null) {
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val errorResult = ErrorReport(output)
            AsanaAPI.reportError(errorResult, error)
            tracker.addReport(errorResult)
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    /**
     * Only a workspace item can have teams; any other item returns at once.
     */
    suspend fun loadTeams(item: TreeItem) {
        if (item.group != 3)
            return

        val workspaceId = item.itemId
        val result = withContext(Dispatchers.IO) {
            runCatching { AsanaAPI.listTeams(apiClient().api(), workspaceId) }
        }.mapCatchingOn(Dispatchers.Default) { response ->
            response.data?.forEach { team ->
                val child = TreeItem(itemId = team.gid, type = TreeDestinationConfigurationFragment.Type.FOLDER, value = "${item.value} / ${team.name}", displayValue = team.name ?: "", group = 2, order = 0, parentId = item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val errorResult = ErrorReport(output)
            AsanaAPI.reportError(errorResult, error)
            tracker.addReport(errorResult)
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    /**
     * Workspaces are the top level, so their value is just the name, which starts the path that
     * later levels extend.
     */
    suspend fun loadWorkspaces(item: TreeItem) {
        val result = withContext(Dispatchers.IO) {
            runCatching { AsanaAPI.listWorkspaces(apiClient().api()) }
        }.mapCatchingOn(Dispatchers.Default) { response ->
            response.data?.forEach { workspace ->
                val child = TreeItem(itemId = workspace.gid, type = TreeDestinationConfigurationFragment.Type.FOLDER, value = workspace.name ?: "", displayValue = workspace.name ?: "", group = 3, order = 0, parentId = item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val errorResult = ErrorReport(output)
            AsanaAPI.reportError(errorResult, error)
            tracker.addReport(errorResult)
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    /**
     * Authorization, forbidden or invalid errors reset the session and ask for authorization
     * again. Otherwise only the first report is shown in a message dialog, since the loop breaks
     * after one; an empty tracker shows nothing.
     */
    fun showErrors(tracker: ErrorTracker) {
        if (tracker.hasErrors(ErrorKind.AUTHORIZATION, ErrorKind.FORBIDDEN, ErrorKind.INVALID)) {
            refreshSession(true)
        } else {
            for (report in tracker.getReports()) {
                val context = requireContext()
                MessageDialog().apply { setup(-1L, bundleOf("title" to context.getString(R.string.error_title), "message" to report.getMessage(context))) }.show(requireActivity())
                break
            }
        }
    }

    /**
     * The id sent depends on the parent's group: workspace, project or parent task; any other
     * group returns null without a request. A subtask (taskId set) gets the subtask icon and a
     * project task gets the task icon. The new node gets its own create action, so subtasks can be
     * added under it at once.
     */
    suspend fun createTask(selectFrom: TreeItem, title: String): TreeItem? {
        val workspaceId = if (selectFrom.group == 3) selectFrom.itemId else null
        val projectId = if (selectFrom.group == 1) selectFrom.itemId else null
        val taskId = if (selectFrom.group == 0) selectFrom.itemId else null
        if (workspaceId == null && projectId == null && taskId == null)
            return null

        val result: Result<TaskResponse> = withContext(Dispatchers.IO) {
            runCatching { AsanaAPI.createTask(apiClient().api(), workspaceId, projectId, taskId, title) }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.e(error, "Asana task creation faulted")
            showError(R.string.error_contacting_server)
        }

        // A failed request is logged, shown and yields null, so the caller adds no node.
        val task: Task = result.getOrNull()?.data ?: return null
        val newNode = TreeItem(
            itemId = task.gid,
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            value = "${selectFrom.value} / ${task.name}",
            displayValue = task.name ?: "",
            folderIcon = when (taskId) {
                null -> R.drawable.ic_destination_task
                else -> R.drawable.ic_destination_subtask
            },
            group = 0,
            order = 0,
            parentId = selectFrom.itemId,
        )

        addCreateItemOption(newNode)

        return newNode
    }

    override fun onDialogResult(dialogIndex: DialogResult, dialogInstanceId: Long, data: Bundle?) {
        // Acts only on a confirmed result from the new-name dialog that carries both the parent
        // item and the typed name; anything else is dropped.
        if (dialogInstanceId == newItemNameDialogId) {
            if (dialogIndex == DialogResult.CONFIRM) {
                if (data != null) {
                    val parent = data.getTyped("parent", TreeItem::class)
                    if (parent != null) {
                        val title = data.getString("BaseDialogFragment_result")
                        if (title != null) {
                            // createAndAddItem suspends on the network call, so it runs in a
                            // launched coroutine rather than inside the result callback.
                            launchWhenCreated(false) {
                                createAndAddItem(parent, title)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists a project's tasks for group 1 or a task's subtasks for group 0; group 3 would filter
     * by workspace. The parent id decides the icon: a project's children get the task icon and a
     * task's children get the subtask icon. Every child is group 0 and gets its own create action.
     */
    suspend fun loadTasks(item: TreeItem) {
        val workspaceId = if (item.group == 3) item.itemId else null
        val projectId = if (item.group == 1) item.itemId else null
        val parentId = if (item.group == 0) item.itemId else null
        val result = withContext(Dispatchers.IO) {
            runCatching { AsanaAPI.listTasks(apiClient().api(), workspaceId, projectId, parentId) }
        }.mapCatchingOn(Dispatchers.Default) { response ->
            response.data?.forEach { task ->
                val icon = when (parentId) {
                    null -> R.drawable.ic_destination_task
                    else -> R.drawable.ic_destination_subtask
                }
                val child = TreeItem(itemId = task.gid, type = TreeDestinationConfigurationFragment.Type.FOLDER, value = "${item.value} / ${task.name}", displayValue = task.name ?: "", folderIcon = icon, group = 0, order = 0, parentId = item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            val tracker = ErrorTracker(ErrorSource.CONFIG)
            val errorResult = ErrorReport(output)
            AsanaAPI.reportError(errorResult, error)
            tracker.addReport(errorResult)
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    /**
     * A forced refresh clears details, the cached client and the flag, so the now-empty token
     * sends the user back to authorization. Without force, a stored token selects the root only
     * the first time, which keeps later resumes from reloading the tree.
     */
    fun refreshSession(force: Boolean) {
        if (force) {
            details = Details()
            client = null
            authenticated = false
        }

        if (details.token.isNullOrEmpty()) {
            requestAuthorization()
        } else {
            if (!authenticated) {
                authenticated = true
                onItemSelected(root())
            }
        }
    }

    /**
     * Returns early once details.account is set. On failure it logs and leaves details unchanged,
     * so the next loadChildren tries again. The account is the email, or the user's name when the
     * email is null or empty.
     */
    suspend fun loadUserInfo() {
        if (!details.account.isNullOrEmpty())
            return

        val client = apiClient()
        val result: Result<UserResponse> = AsanaAPI.fetchCurrentUser(client.api())

        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.e(error, "GET() User info failed")
        }

        val user: User = result.getOrNull()?.data ?: return
        val email = user.email
        val account = if (!email.isNullOrEmpty()) email else user.name

        details = details.copy(
            account = account,
        )
        updateConfigureButton()
    }
}
