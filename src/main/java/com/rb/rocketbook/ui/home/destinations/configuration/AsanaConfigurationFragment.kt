package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R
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
import unnamed.AppLog
import unnamed.AsanaApi
import unnamed.AsanaClient
import unnamed.BaseTreeDestinationFragment
import unnamed.BundleUtils
import unnamed.CredentialFactory
import unnamed.DestinationsConfigureDriveBinding
import unnamed.DialogArgs
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorResult
import unnamed.ErrorType
import unnamed.HintEditFragment
import unnamed.OAuthRedirectConfig
import unnamed.RuntimeMarker
import unnamed.TreeItem
import unnamed.UpdateDialog
import unnamed.onSuccessOn

// Tree item groups: 0 = task, 1 = project, 2 = team, 3 = workspace.
class AsanaConfigurationFragment: BaseTreeDestinationFragment() {

    companion object {
        suspend fun AsanaConfigurationFragment.createAndAddItem(parent: TreeItem, title: String) {
            // The root is never a task or project, so no item can be created under it.
            if (parent.isRoot())
                return

            // Only tasks (0) and projects (1) accept new items. Teams, workspaces and other groups
            // give null, and nothing is added.
            val newNode: TreeItem? = when (parent.group) {
                0,
                1,
                -> createTask(parent, title)

                else -> null
            }

            if (newNode != null) {
                parent.children.add(newNode)
                // The new child is added before showChildren runs, so showItem(newNode) can open
                // it once the parent's list is on screen.
                showChildren(parent) { showItem(newNode) }
            }
        }
    }

    var authenticated: Boolean = false
    var apiClient: AsanaClient? = null

    @RuntimeMarker
    private var newItemNameDialogId: Long = -1

    override fun getOrCreateApiClient(): AsanaClient {
        val token = details.token?.ifEmpty { null }
        val client = apiClient
        // An empty token counts as no token, so the cached client is reused. A new client is built
        // only when there is none yet or the stored token differs from the client's.
        if (client != null && (token == null || client.credentials.token == token)) {
            return client
        }

        val context = requireContext()
        return AsanaClient(context, CredentialFactory.create(context, token)).also { apiClient = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying into a fresh Bundle means a null savedInstanceState reads as empty, so
        // authenticated stays false on a first start.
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
        refreshSession(force = false)
        updateConfigureButton()
        onResumeExtra()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeping the flag across recreation stops onResume from reopening the root after a
        // rotation.
        outState.putBoolean("authenticated", authenticated)
    }

    override fun createRootItem(): TreeItem {
        val root = TreeItem(
            "",
            TreeDestinationConfigurationFragment.Type.FOLDER,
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
        )

        addCreateItemOption(root)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_workspace)
    }

    override fun onAccountSelected(oAuthInfo: OAuthRedirectConfig) {
        // Storing the client's token in details lets later getOrCreateApiClient calls reuse the
        // same client.
        details = details.copy(
            token = getOrCreateApiClient().credentials.token,
        )

        showItem(getRootItem())
    }

    override fun showItem(item: TreeItem) {
        showChildren(item, null)
        // Each group maps to its own baseFolder. Only a workspace also records its id as
        // workspaceId.
        details = when (item.group) {
            0 -> details.copy(
                baseFolder = "task",
            )

            1 -> details.copy(
                baseFolder = "project",
            )

            2 -> details.copy(
                baseFolder = "team",
            )

            3 -> details.copy(
                baseFolder = "workspace",
                workspaceId = item.itemId,
            )

            else -> details
        }

        // The toolbar title follows the group of the item shown; the root uses the workspace
        // title.
        if (item.selectable) {
            when {
                item.isRoot() -> (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_workspace)
                else -> when (item.group) {
                    0 -> (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_subtask)
                    1 -> (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_task)
                    2 -> (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_project)
                    3 -> (binding as DestinationsConfigureDriveBinding).toolbar.setTitle(R.string.action_configure_team)
                }
            }
        }

        // An ACTION item is the create row added by addCreateItemOption. Its parentId leads back
        // to the task or project the new item goes under.
        if (item.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val parent = findDescendant(item.parentId)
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

                val fragment = HintEditFragment()
                // The dialog id lets onDialogResult tell this dialog apart. The parent travels in
                // the second args and is read back under "parent".
                fragment.setDialogArgs(
                    newItemNameDialogId,
                    DialogArgs(null) {
                        setTitle(titleRes)
                        setHint(hintRes)
                    }.build(),
                    DialogArgs(null) {
                        setParent(parent)
                    }.build()
                )
                fragment.showInChildManager(this, true)
            }
        }

        updateConfigureButton()
    }

    override fun onStartWithFolder() {
        // Resuming at a saved folder is skipped unless a folder id was stored.
        if (!details.folderId.isNullOrEmpty()) {
            super.onStartWithFolder()
        }
    }

    fun updateConfigureButton() {
        (binding as DestinationsConfigureDriveBinding?)?.run {
            showAccount(accountName, txtAccount)
            // Configuring is allowed only after a folder id has been stored.
            btnConfigureDestination.isEnabled = !details.folderId.isNullOrEmpty()
        }
    }

    /**
     * Only projects (1) and tasks (0) get a create row. Its id is "<itemId>/<CREATE_ITEM>" and its
     * parentId is the item's own id. For item "42" that gives "42/<CREATE_ITEM>" with parentId
     * "42".
     */
    fun addCreateItemOption(item: TreeItem) {
        if (!item.isRoot()) {
            when (item.group) {
                1 -> item.children.add(TreeItem(
                    "${item.itemId}/<CREATE_ITEM>",
                    TreeDestinationConfigurationFragment.Type.ACTION,
                    null,
                    "createItem",
                    getString(R.string.action_create_task),
                    0,
                    0,
                    0,
                    false,
                    false,
                    false,
                    item.itemId,
                ))
                0 -> item.children.add(TreeItem(
                    "${item.itemId}/<CREATE_ITEM>",
                    TreeDestinationConfigurationFragment.Type.ACTION,
                    null,
                    "createItem",
                    getString(R.string.action_create_subtask),
                    0,
                    0,
                    0,
                    false,
                    false,
                    false,
                    item.itemId,
                ))
            }
        }
    }

    /**
     * User info is fetched first. Each group then loads the next level down: root → workspaces →
     * teams → projects → tasks. Projects and tasks both load tasks, and under a task these are
     * subtasks.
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

    suspend fun loadProjects(item: TreeItem) {
        // Exactly one of these ids is set, depending on whether the item is a workspace or a team.
        val workspaceId = if (item.group == 3) item.itemId else null
        val teamId = if (item.group == 2) item.itemId else null
        val result: Result<ListProjectsResponse> = withContext(Dispatchers.IO) {
            AsanaApi.instance.listProjects(getOrCreateApiClient(), workspaceId, teamId)
        }.onSuccessOn(Dispatchers.Default) { response ->
            response.data?.forEach { project ->
                val child = TreeItem(project.gid, TreeDestinationConfigurationFragment.Type.FOLDER, null, "${item.value} / ${project.name}", project.name ?: "", 0, 1, 0, true, true, true, item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        // A failed listing is recorded in an ErrorTracker, sent to analytics and shown. Children
        // added before the failure stay in place.
        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            val tracker = ErrorTracker(ErrorKind.CONFIG)
            val errorResult = ErrorResult(output)
            AsanaApi.handleError(errorResult, e0)
            tracker.addReport(errorResult.toReport())
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    suspend fun loadTeams(item: TreeItem) {
        if (item.group != 3)
            return

        val workspaceId = item.itemId
        val result: Result<ListTeamsResponse> = withContext(Dispatchers.IO) {
            AsanaApi.instance.listTeams(getOrCreateApiClient(), workspaceId)
        }.onSuccessOn(Dispatchers.Default) { response ->
            response.data?.forEach { team ->
                val child = TreeItem(team.gid, TreeDestinationConfigurationFragment.Type.FOLDER, null, "${item.value} / ${team.name}", team.name ?: "", 0, 2, 0, true, true, true, item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            val tracker = ErrorTracker(ErrorKind.CONFIG)
            val errorResult = ErrorResult(output)
            AsanaApi.handleError(errorResult, e0)
            tracker.addReport(errorResult.toReport())
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    suspend fun loadWorkspaces(item: TreeItem) {
        val result: Result<ListWorkspacesResponse> = withContext(Dispatchers.IO) {
            AsanaApi.instance.listWorkspaces(getOrCreateApiClient())
        }.onSuccessOn(Dispatchers.Default) { response ->
            response.data?.forEach { workspace ->
                val child = TreeItem(workspace.gid, TreeDestinationConfigurationFragment.Type.FOLDER, null, workspace.name ?: "", workspace.name ?: "", 0, 3, 0, true, true, true, item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            val tracker = ErrorTracker(ErrorKind.CONFIG)
            val errorResult = ErrorResult(output)
            AsanaApi.handleError(errorResult, e0)
            tracker.addReport(errorResult.toReport())
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    fun showErrors(tracker: ErrorTracker) {
        // Authorization, forbidden and invalid errors restart the session instead of showing a
        // message. Otherwise only the first report is shown, because the loop breaks after one
        // dialog.
        if (tracker.hasErrors(ErrorType.AUTHORIZATION, ErrorType.FORBIDDEN, ErrorType.INVALID)) {
            refreshSession(true)
        } else {
            for (report in tracker.getReports()) {
                val context = requireContext()
                UpdateDialog.newInstance(report.getString(context)).showInChildManager(this, true)
                break
            }
        }
    }

    suspend fun createTask(selectFrom: TreeItem, title: String): TreeItem? {
        val workspaceId = if (selectFrom.group == 3) selectFrom.itemId else null
        val projectId = if (selectFrom.group == 1) selectFrom.itemId else null
        val taskId = if (selectFrom.group == 0) selectFrom.itemId else null
        // Only workspace (3), project (1) and task (0) parents can hold a task. Any other group
        // returns null without a request.
        if (workspaceId == null && projectId == null && taskId == null)
            return null

        val result: Result<TaskResponse> = withContext(Dispatchers.IO) {
            AsanaApi.instance.createTask(getOrCreateApiClient(), workspaceId, projectId, taskId, title)
        }

        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            AppLog.instance.e(e0, "Asana task creation faulted")
        }

        // A failed request is logged and yields null, so the caller adds no node.
        val task: Task = result.getOrNull()?.data ?: return null
        val newNode = TreeItem(
            task.gid,
            TreeDestinationConfigurationFragment.Type.FOLDER,
            null,
            "${selectFrom.value} / ${task.name}",
            task.name ?: "",
            when (taskId) {
                null -> R.drawable.ic_destination_task
                else -> R.drawable.ic_destination_subtask
            },
            0,
            0,
            true,
            true,
            true,
            selectFrom.itemId,
        )

        addCreateItemOption(newNode)

        return newNode
    }

    override fun onDialogResult(dialogIndex: DialogResult, dialogInstanceId: Long, data: Bundle?) {
        // Only a confirmed result from the new-item dialog, with both a parent and an entered
        // title, starts a creation.
        if (dialogInstanceId == newItemNameDialogId) {
            if (dialogIndex == DialogResult.CONFIRM) {
                if (data != null) {
                    val parent = BundleUtils.getParcelable(data, "parent", TreeItem::class)
                    if (parent != null) {
                        val title = data.getString("BaseDialogFragment_result")
                        if (title != null) {
                            // The create request is a suspend call, so it runs in a coroutine and
                            // not in this callback.
                            launchWhenCreated(false) {
                                createAndAddItem(parent, title)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun loadTasks(item: TreeItem) {
        val workspaceId = if (item.group == 3) item.itemId else null
        val projectId = if (item.group == 1) item.itemId else null
        // parentId is set only for a task item, so the request lists that task's subtasks.
        val parentId = if (item.group == 0) item.itemId else null
        val result: Result<ListTasksResponse> = withContext(Dispatchers.IO) {
            AsanaApi.instance.listTasks(getOrCreateApiClient(), workspaceId, projectId, parentId)
        }.onSuccessOn(Dispatchers.Default) { response ->
            response.data?.forEach { task ->
                val icon = when (parentId) {
                    null -> R.drawable.ic_destination_task
                    else -> R.drawable.ic_destination_subtask
                }
                val child = TreeItem(task.gid, TreeDestinationConfigurationFragment.Type.FOLDER, null, "${item.value} / ${task.name}", task.name ?: "", icon, 0, 0, true, true, true, item.itemId)
                addCreateItemOption(child)
                item.children.add(child)
            }
        }

        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            val tracker = ErrorTracker(ErrorKind.CONFIG)
            val errorResult = ErrorResult(output)
            AsanaApi.handleError(errorResult, e0)
            tracker.addReport(errorResult.toReport())
            tracker.trackErrors(analytics)
            showErrors(tracker)
        }
    }

    fun refreshSession(force: Boolean) {
        // A forced refresh drops the stored details, client and tree. With the token gone, the
        // check below always falls through to account selection.
        if (force) {
            details = Details()
            apiClient = null
            authenticated = false
            treeLoaded = false
        }

        if (details.token.isNullOrEmpty()) {
            showRootSelection()
        } else {
            // This flag makes the root open only once per session. onResume calls this with force
            // = false, so later resumes leave the loaded tree alone.
            if (!authenticated) {
                authenticated = true
                showItem(getRootItem())
            }
        }
    }

    suspend fun loadUserInfo() {
        // The account is fetched only once. After that it is kept in details until a forced
        // refresh clears them.
        if (!details.account.isNullOrEmpty())
            return

        val client = getOrCreateApiClient()
        val result: Result<UserResponse> = AsanaApi.instance.fetchCurrentUser(client)

        val e0 = result.exceptionOrNull()
        if (e0 != null) {
            AppLog.instance.e(e0, "GET() User info failed")
        }

        val user: User = result.getOrNull()?.data ?: return
        val email = user.email
        // The email is preferred; the name is used when the email is null or empty.
        val account = if (!email.isNullOrEmpty()) email else user.name

        details = details.copy(
            account = account,
        )
        updateConfigureButton()
    }
}
