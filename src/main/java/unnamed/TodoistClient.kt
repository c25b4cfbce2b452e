package unnamed

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TodoistAPI
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment
import java.util.UUID

/**
 * The Todoist account of TodoistConfigurationFragment: its client registration and kept credential
 * (CacheStore), and the account's user, projects and tasks asked of Todoist (TodoistAPI's calls)
 * with the account's access token, the token a Todoist destination keeps (TodoistDestination).
 */
class TodoistTreeCacheStore(context: Context, config: TodoistConfig) : CacheStore(context, config) {

    private fun api() = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, config.token))

    fun getUser(): Result<TodoistAPI.User> = runCatching { TodoistAPI.fetchUser(api()) }

    /** The account's projects, as rows under the root (group 1). */
    fun getProjects(): Result<List<TreeItem>> = runCatching {
        TodoistAPI.fetchProjects(api()).map { project ->
            TreeItem(
                itemId = project.id,
                type = TreeDestinationConfigurationFragment.Type.FOLDER,
                value = project.name,
                displayValue = project.name,
                order = project.order,
                group = 1,
                parentId = ""
            )
        }
    }

    /**
     * The tasks of [project] right under [task] (the project's top tasks when [task] is null), as
     * rows (group 0) valued "parent / task".
     */
    fun getTasks(project: String?, task: String?): Result<List<TreeItem>> = runCatching {
        val api = api()
        val tasks = TodoistAPI.fetchTasks(api, project)
        val parentName = if (task == null) {
            TodoistAPI.fetchProjects(api).find { it.id == project }?.name
        } else {
            tasks.find { it.id == task }?.content
        }
        tasks.filter { it.parentId == task }.map {
            val content = it.content.orEmpty()
            TreeItem(
                itemId = it.id,
                type = TreeDestinationConfigurationFragment.Type.FOLDER,
                value = "$parentName / $content",
                displayValue = content,
                folderIcon = if (task == null) R.drawable.ic_destination_task else R.drawable.ic_destination_subtask,
                order = it.order,
                group = 0,
                parentId = task ?: project.orEmpty()
            )
        }
    }

    /** A new task named [content] in [project], or a subtask of [task]. */
    fun createTask(project: String?, task: String?, content: String): Result<TodoistAPI.Task> = runCatching {
        TodoistAPI.createTask(api(), projectId = project, parentId = task, name = content)
    }
}

/**
 * The Todoist sign-in (AppAuth's code flow) of a Todoist destination account. Its token is the
 * account's access token: the destination's details.token when it has one, else the one its
 * sign-in got (kept under a new account id). The client registration comes from the app's
 * resources.
 */
class TodoistConfig(private val context: Context, private val accessToken: String?) : CredentialConfig(
    context.getString(R.string.todoist_client_id),
    context.getString(R.string.todoist_client_secret),
    "https://todoist.com/oauth/authorize",
    "https://todoist.com/oauth/access_token",
    null,
    context.getString(R.string.todoist_redirect_uri),
    setOf("data:read_write"),
    emptySet(),
    null,
    "TODOIST_USER_" + UUID.randomUUID(),
) {
    override val token: String
        get() = accessToken ?: CredentialStore(context).loadCredential(credentialKey)?.accessToken.orEmpty()

    companion object {
        @JvmStatic
        fun create(context: Context, token: String?) = TodoistConfig(context, token)
    }
}
