/*
 * Wraps part of the Asana REST API: Gson-mapped models for workspaces, teams, projects, tags,
 * tasks, users and attachments, plus functions that build requests, run them and parse the
 * replies. Each page fetcher builds a GET URL with optional limit and offset, sends it through
 * ApiClient.execute and parses the body into a list response. The list functions keep requesting
 * pages while next_page is set and merge the data. Tags and tasks are created by POSTing a JSON
 * body wrapped in a data envelope, attachments go up as multipart form data, and reportError turns
 * any thrown exception into an ErrorReport.
 */
package com.rb.rocketbook.destination

import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import extensions.emptyIf
import logging.Logger
import com.rb.rocketbook.R.string as StringIds
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

/**
 * Keeps no state of its own: every function takes the ApiClient to use, and each parse gets its
 * Gson from JsonUtil.gson().
 */
object AsanaAPI {

    /**
     * value is the string sent as a tag color through the AsanaColor constructor of TagCreate; for
     * example DarkRed is sent as "dark-red".
     */
    enum class AsanaColor(val value: String, val hexColor: String) {
        DarkBlue("dark-blue", "#4573d2"),
        DarkBrown("dark-brown", "#f8df72"),
        DarkGreen("dark-green", "#83c9a9"),
        DarkOrange("dark-orange", "#ec8d71"),
        DarkPink("dark-pink", "#f26fb2"),
        DarkPurple("dark-purple", "#a69ff3"),
        DarkRed("dark-red", "#f06a6a"),
        DarkTeal("dark-teal", "#9ee7e3"),
        DarkWarmGray("dark-warm-gray", "#6d6e6f"),
        LightBlue("light-blue", "#4573d2"),
        LightGreen("light-green", "#b3df97"),
        LightOrange("light-orange", "#f1bd6c"),
        LightPink("light-pink", "#f9aaef"),
        LightPurple("light-purple", "#cd95ea"),
        LightRed("light-red", "#fc979a"),
        LightTeal("light-teal", "#4ecbc4"),
        LightWarmGray("light-warm-gray", "#6d6e6f"),
        LightYellow("light-yellow", "#f8df72"),
        None("none", "#e8e5e4")
    }

    /**
     * Base type for every resource model; the fields start as empty strings and stay that way when
     * the JSON has no such key.
     */
    @Keep
    open class Data {
        @SerializedName("resource_type")
        val resourceType = ""

        /**
         * The resource id; createTask sends tags by this value, and the other functions take
         * workspace, project, team and parent ids as plain strings of the same kind.
         */
        val gid = ""
    }

    @Keep
    class Error {
        var message: String? = null
        var help: String? = null
    }

    /**
     * Only offset is read: the page fetchers send it back as the offset query parameter to get the
     * following page.
     */
    @Keep
    class NextPage {
        var offset: String? = null
        var path: String? = null
        var uri: String? = null
    }

    @Keep
    class Tag: Data() {
        var color: String? = null
        var name: String? = null
        var notes: String? = null
        var workspace: Workspace? = null
    }

    /**
     * The constructor values are copied into plain vals so that Gson writes them as name, color
     * and workspace when WebUtil.toJsonBody serializes the request.
     */
    @Keep
    class TagCreate (name: String, color: String?, workspace: String) {
        val name = name
        val color = color
        val workspace = workspace

        /**
         * Turns the enum into its wire string before calling the primary constructor; a null color
         * stays null.
         */
        constructor(name: String, color: AsanaColor?, workspace: String): this(
            name = name,
            color = color?.value,
            workspace = workspace
        )
    }

    /**
     * Puts the tag fields under a data key, which is the body shape findOrCreateTag POSTs to the
     * tags endpoint.
     */
    @Keep
    class TagCreateRequest(data: TagCreate) {
        val data = data
    }

    @Keep
    class Task: Data() {
        var name: String? = null
        @SerializedName("resource_subtype")
        val resourceSubtype = ""
    }

    /**
     * Only name is required; createTask wraps a single project id in a list and passes tag gids,
     * and leaves the rest null when the caller gives nothing.
     */
    @Keep
    class TaskCreate(
        name: String,
        workspace: String? = null,
        projects: List<String>? = null,
        parent: String? = null,
        tags: List<String>? = null
    ) {
        val name = name
        val workspace = workspace
        val projects = projects
        val parent = parent
        val tags = tags
    }

    @Keep
    class TaskCreateRequest(data: TaskCreate) {
        val data = data
    }

    @Keep
    class Workspace: Data() {
        var name: String? = null
        @SerializedName("email_domains")
        var emailDomains: List<String>? = null
        @SerializedName("is_organization")
        var isOrganization: Boolean? = null
    }

    /*** attachment ***/

    @Keep
    class Attachment: Data() {
        /**
         * Gson fills this Date using the date settings of the Gson instance from JsonUtil.gson().
         */
        @SerializedName("created_at")
        var createdAt: Date? = null
        /**
         * Stays -1 when the response has no size key.
         */
        val size = -1
        var name: String? = null
        @SerializedName("resource_subtype")
        var resourceSubtype: String? = null
        /**
         * Typed as the base Data, so only resource_type and gid of the parent are kept.
         */
        var parent: Data? = null
    }

    /**
     * Parse target of uploadAttachment; data is null if the reply has no data key.
     */
    @Keep
    class AttachmentResponse {
        var data: Attachment? = null
    }

    /*** list ***/

    @Keep
    class ListProjectsResponse(
        data: List<Project>? = null
    ) {
        /**
         * Null on the last page; the list functions loop until this is null, and the merged
         * response they build leaves it null.
         */
        @SerializedName("next_page")
        var nextPage: NextPage? = null
        val data = data
    }

    /**
     * Same paging shape as ListProjectsResponse; listTags and findOrCreateTag read it.
     */
    @Keep
    class ListTagsResponse(
        data: List<Tag>? = null
    ) {
        @SerializedName("next_page")
        var nextPage: NextPage? = null
        val data = data
    }

    @Keep
    class ListTasksResponse(
        data: List<Task>? = null
    ) {
        @SerializedName("next_page")
        var nextPage: NextPage? = null
        val data = data
    }

    @Keep
    class ListTeamsResponse(
        data: List<Team>? = null
    ) {
        @SerializedName("next_page")
        var nextPage: NextPage? = null
        val data = data
    }

    @Keep
    class ListWorkspacesResponse(
        data: List<Workspace>? = null
    ) {
        @SerializedName("next_page")
        var nextPage: NextPage? = null
        val data = data
    }

    /*** project ***/

    @Keep
    class Project: Data() {
        var archived: Boolean? = null
        var color: String? = null
        var completed: Boolean? = null
        @SerializedName("default_view")
        var defaultView: String? = null
        var name: String? = null
        var notes: String? = null
        var owner: User? = null
        var public: Boolean? = null
        var workspace: Workspace? = null
    }

    @Keep
    class ProjectResponse {
        var data: Project? = null
    }

    /*** user ***/

    @Keep
    class User: Data() {
        var email: String? = null
        var name: String? = null
        var workspaces: List<Workspace>? = null
    }

    @Keep
    class UserResponse {
        var data: User? = null
    }

    /*** tag ***/

    @Keep
    class TagResponse(data: Tag? = null) {
        val data = data
    }

    /*** team ***/

    @Keep
    class Team: Data() {
        var description: String? = null
        var name: String? = null
        var organization: Workspace? = null
    }

    @Keep
    class TeamResponse {
        var data: Team? = null
    }

    /*** task ***/

    @Keep
    class TaskResponse {
        var data: Task? = null
    }

    /*** workspace ***/

    @Keep
    class WorkspaceResponse {
        var data: Workspace? = null
    }

    /*** helper ***/

    fun fetchWorkspacesPage(
        api: ApiClient,
        limit: Int = 0,
        page: NextPage? = null
    ) : ListWorkspacesResponse {
        // Fetches one page of the current user's workspaces. Example: limit 50 with no page gives
        // "?limit=50", while limit 0 with a page whose offset is "abc" gives only "?offset=abc",
        // because filterValues drops every empty value.
        val url = "https://app.asana.com/api/1.0/workspaces"
        // the limit is left out of the query when it is not positive
        val params = mapOf(
            "limit" to limit.toString().emptyIf { limit <= 0 },
            "offset" to (page?.offset ?: "")
        ).filterValues { it.isNotEmpty() }
        // addQueryParameter encodes each value, so ids and offsets go in as they are.
        val urlBuilder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlParsed = urlBuilder.build()
        val bodyParsed = api.execute(WebUtil.getRequest(urlParsed))
        val gson = JsonUtil.gson()
        // A Gson exception is logged along with the raw body, and it becomes an IOException just
        // like a null result does. Callers therefore see IOException for any body that cannot be
        // parsed.
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<ListWorkspacesResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    /**
     * Same page logic as fetchWorkspacesPage, plus a workspace filter. An empty workspace string
     * is dropped by filterValues, so the request then carries no workspace parameter.
     */
    fun fetchTeamsPage(
        api: ApiClient,
        workspace: String,
        limit: Int = 0,
        page: NextPage? = null
    ) : ListTeamsResponse {
        val url = "https://app.asana.com/api/1.0/users/me/teams"
        val params = mapOf(
            "limit" to limit.toString().emptyIf { limit <= 0 },
            "offset" to (page?.offset ?: ""),
            "workspace" to workspace
        ).filterValues { it.isNotEmpty() }
        val urlBuilder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlParsed = urlBuilder.build()
        val bodyParsed = api.execute(WebUtil.getRequest(urlParsed))
        val gson = JsonUtil.gson()
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<ListTeamsResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    /**
     * Chooses the endpoint by precedence: team, then workspace, then all projects. For example,
     * team "t1" with workspace "w1" requests /teams/t1/projects and ignores the workspace.
     */
    private fun fetchProjectsPage(
        api: ApiClient,
        workspace: String? = null,
        team: String? = null,
        limit: Int = 0,
        page: NextPage? = null
    ) : ListProjectsResponse {
        val url = when {
            team != null -> "https://app.asana.com/api/1.0/teams/$team/projects"
            workspace != null -> "https://app.asana.com/api/1.0/workspaces/$workspace/projects"
            else -> "https://app.asana.com/api/1.0/projects"
        }
        // archived=false is always sent, because filterValues never drops the non-empty string
        // "false".
        val params = mapOf(
            "limit" to limit.toString().emptyIf { limit <= 0 },
            "offset" to (page?.offset ?: ""),
            "archived" to false.toString()
        ).filterValues { it.isNotEmpty() }
        val urlBuilder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlParsed = urlBuilder.build()
        val bodyParsed = api.execute(WebUtil.getRequest(urlParsed))
        val gson = JsonUtil.gson()
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<ListProjectsResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    /**
     * Declares IOException for Java callers; a parse failure throws it from the runCatching chain
     * below.
     */
    @Throws(IOException::class)
    fun fetchTagsPage(
        api: ApiClient,
        workspace: String,
        limit: Int = 0,
        page: NextPage? = null
    ) : ListTagsResponse {
        val url = "https://app.asana.com/api/1.0/tags"
        // The workspace goes first in the map, but the order only changes the order of the query
        // string.
        val params = mapOf(
            "workspace" to workspace,
            "limit" to limit.toString().emptyIf { limit <= 0 },
            "offset" to (page?.offset ?: "")
        ).filterValues { it.isNotEmpty() }
        val urlBuilder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlParsed = urlBuilder.build()
        val bodyParsed = api.execute(WebUtil.getRequest(urlParsed))
        val gson = JsonUtil.gson()
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<ListTagsResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    fun fetchTasksPage(
        api: ApiClient,
        workspace: String? = null,
        project: String? = null,
        parent: String? = null,
        limit: Int = 0,
        page: NextPage? = null
    ) : ListTasksResponse {
        // Precedence is parent, project, workspace, and all tasks when none is given. For example,
        // parent "p" with project "q" lists the subtasks of "p".
        val url = when {
            parent != null -> "https://app.asana.com/api/1.0/tasks/$parent/subtasks"
            project != null -> "https://app.asana.com/api/1.0/projects/$project/tasks"
            workspace != null -> "https://app.asana.com/api/1.0/workspaces/$workspace/tasks"
            else -> "https://app.asana.com/api/1.0/tasks"
        }
        val params = mapOf(
            "limit" to limit.toString().emptyIf { limit <= 0 },
            "offset" to (page?.offset ?: "")
        ).filterValues { it.isNotEmpty() }
        val urlBuilder = url.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }
        val urlParsed = urlBuilder.build()
        val bodyParsed = api.execute(WebUtil.getRequest(urlParsed))
        val gson = JsonUtil.gson()
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<ListTasksResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    /**
     * Returns an existing tag with exactly this name, comparing case-sensitively, and creates one
     * only when none matches.
     */
    @Throws(IOException::class)
    fun findOrCreateTag(
        api: ApiClient,
        workspace: String,
        name: String,
        color: AsanaColor?
    ): TagResponse {
        // Loads every page of workspace tags, with limit 0 so no limit is sent. Among duplicate
        // names the first in list order wins, and null data counts as no match.
        val tag = listTags(api, workspace, 0).data?.firstOrNull { it.name == name }
        if (tag != null) {
            // Wraps the found tag so that both branches return the same type. The color argument
            // is ignored here, so an existing tag keeps its own color.
            return TagResponse(tag)
        } else {
            val url = "https://app.asana.com/api/1.0/tags"
            val jsonCreate = TagCreateRequest(
                TagCreate(
                    name = name,
                    color = color,
                    workspace = workspace
                )
            )
            // Serializes the data envelope; a null color goes through whatever null handling
            // WebUtil.toJsonBody uses.
            val jsonCreateParsed = WebUtil.toJsonBody(jsonCreate)
            val bodyParsed = api.execute(
                WebUtil.postToUrl(
                    url,
                    content = jsonCreateParsed
                )
            )
            val gson = JsonUtil.gson()
            return runCatching {
                gson.fromJson(bodyParsed, object : TypeToken<TagResponse>() {}) // json to gson
            }.onFailure {
                Logger.e(it, "failed to get object: $bodyParsed")
            }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
        }
    }

    /**
     * Creates a task under whichever of workspace, project and parent are given. Tags come in as
     * Tag objects, but only their gid values are sent.
     */
    fun createTask(
        api: ApiClient,
        workspace: String? = null,
        project: String? = null,
        parent: String? = null,
        name: String,
        tags: List<AsanaAPI.Tag>? = null
    ): TaskResponse {
        val url = "https://app.asana.com/api/1.0/tasks"
        val jsonCreate = TaskCreateRequest(
            TaskCreate(
                name = name,
                workspace = workspace,
                projects = project?.let {
                    listOf(it)
                },
                parent = parent,
                tags = tags?.map { it.gid }
            )
        )
        val jsonCreateParsed = WebUtil.toJsonBody(jsonCreate)
        val bodyParsed = api.execute(
            WebUtil.postToUrl(
                url,
                content = jsonCreateParsed
            )
        )
        val gson = JsonUtil.gson()
        return runCatching {
            gson.fromJson(bodyParsed, object : TypeToken<TaskResponse>() {}) // json to gson
        }.onFailure {
            Logger.e(it, "failed to get object: $bodyParsed")
        }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

    /**
     * Collects every project page into one response. limit sets the page size, not a cap on the
     * total.
     */
    fun listProjects(api: ApiClient, workspace: String? = null, team: String? = null, limit: Int = 0): ListProjectsResponse {
        val firstPage = fetchProjectsPage(api, workspace, team, limit, null)
        // A single page is returned as parsed, so its data may be an empty list or null.
        if (firstPage.nextPage == null)
            return firstPage
        // Copies the first page's data, or an empty list, so later pages can be appended.
        val list = (firstPage.data?: listOf()).toMutableList()
        var response = firstPage
        // Runs until the server stops returning next_page. An exception on any page ends the whole
        // call, and the pages already fetched are lost.
        while (response.nextPage != null) {
            response = fetchProjectsPage(api, workspace, team, limit, response.nextPage)
            response.data?.let {
                list.addAll(it)
            }
        }
        // An empty merged list becomes null. For example, pages of 2, 0 and 1 projects give one
        // list of 3.
        return ListProjectsResponse(
            data = if (list.isEmpty())
                null
            else
                list
        )
    }

    /**
     * Same merge as listProjects. For example, tag pages of 100 and 20 give a single list of 120
     * with nextPage null.
     */
    @Throws(IOException::class)
    fun listTags(api: ApiClient, workspace: String, limit: Int = 0): ListTagsResponse {
        val firstPage = fetchTagsPage(api, workspace, limit, null)
        if (firstPage.nextPage == null)
            return firstPage
        val list = (firstPage.data?: listOf()).toMutableList()
        var response = firstPage
        while (response.nextPage != null) {
            response = fetchTagsPage(api, workspace, limit, response.nextPage)
            response.data?.let {
                list.addAll(it)
            }
        }
        return ListTagsResponse(
            data = if (list.isEmpty())
                null
            else
                list
        )
    }

    /**
     * Same merge as listProjects; the workspace, project and parent filters are passed unchanged
     * to every page request.
     */
    fun listTasks(
        api: ApiClient,
        workspace: String? = null,
        project: String? = null,
        parent: String? = null,
        limit: Int = 0
    ): ListTasksResponse {
        val firstPage = fetchTasksPage(api, workspace, project, parent, limit, null)
        if (firstPage.nextPage == null)
            return firstPage
        val list = (firstPage.data?: listOf()).toMutableList()
        var response = firstPage
        while (response.nextPage != null) {
            response = fetchTasksPage(api, workspace, project, parent, limit, response.nextPage)
            response.data?.let {
                list.addAll(it)
            }
        }
        return ListTasksResponse(
            data = if (list.isEmpty())
                null
            else
                list
        )
    }

    /**
     * Unlike the other calls, this one goes through WebUtil.executeWithDnsFallback with the
     * client's own HTTP client. It reads the response stream directly and is returned as a Result.
     */
    suspend fun fetchCurrentUser(api: ApiClient): Result<UserResponse> {
        val request = WebUtil.getRequestFromUrl(
            "https://app.asana.com/api/1.0/users/me"
        )
        return WebUtil.executeWithDnsFallback(
            request,
            api.httpClient()
        ) { _, input ->
            val gson = JsonUtil.gson()
            runCatching {
                // use closes the reader, and with it the response stream, whether or not parsing
                // succeeds.
                input.bufferedReader().use { // for reading text
                    gson.fromJson(it, object : TypeToken<UserResponse>() {}) // json to gson
                }
            }.onFailure {
                // Rethrows cancellation before the logging handler below runs. Kotlin coroutine
                // cancellation uses this exception type, so it propagates and is not logged.
                if (it is CancellationException) throw it
            }.onFailure {
                // Any other failure, or a null parse, ends as RuntimeException("object is null")
                // thrown into executeWithDnsFallback.
                Logger.e(it, "failed to read json from input stream")
            }.getOrNull() ?: throw RuntimeException("object is null")
        }
    }

    /**
     * Same merge as listProjects, applied to workspace pages.
     */
    fun listWorkspaces(api: ApiClient, limit: Int = 0): ListWorkspacesResponse {
        val firstPage = fetchWorkspacesPage(api, limit, null)
        if (firstPage.nextPage == null)
            return firstPage
        val list = (firstPage.data?: listOf()).toMutableList()
        var response = firstPage
        while (response.nextPage != null) {
            response = fetchWorkspacesPage(api, limit, response.nextPage)
            response.data?.let {
                list.addAll(it)
            }
        }
        return ListWorkspacesResponse(
            data = if (list.isEmpty())
                null
            else
                list
        )
    }

    /**
     * Same merge as listProjects; the workspace id is sent with every page request.
     */
    fun listTeams(api: ApiClient, workspace: String, limit: Int = 0): ListTeamsResponse {
        val firstPage = fetchTeamsPage(api, workspace, limit, null)
        if (firstPage.nextPage == null)
            return firstPage
        val list = (firstPage.data?: listOf()).toMutableList()
        var response = firstPage
        while (response.nextPage != null) {
            response = fetchTeamsPage(api, workspace, limit, response.nextPage)
            response.data?.let {
                list.addAll(it)
            }
        }
        return ListTeamsResponse(
            data = if (list.isEmpty())
                null
            else
                list
        )
    }

    /**
     * The when has no else, so it compiles only while it covers every Native.Color value, and a
     * new value needs a branch here. For example, BLUE maps to LightBlue, which is sent as
     * "light-blue".
     */
    fun toAsanaColor(color: Native.Color?): AsanaColor? {
        return when (color) {
            null -> null
            Native.Color.BLACK -> AsanaColor.DarkWarmGray
            Native.Color.BLUE -> AsanaColor.LightBlue
            Native.Color.GREEN -> AsanaColor.DarkGreen
            Native.Color.ORANGE -> AsanaColor.DarkOrange
            Native.Color.PINK -> AsanaColor.LightPink
            Native.Color.PURPLE -> AsanaColor.LightPurple
            Native.Color.RED -> AsanaColor.DarkRed
        }
    }

    /**
     * Fills the given ErrorReport from e and logs e. HTTP errors are classified by status code,
     * the listed network exceptions count as TIMEOUT, and everything else counts as UNKNOWN.
     */
    fun reportError(errorReport: ErrorReport, e: Throwable) {
        when (e) {
            is WebUtil.HttpException -> {
                // Starts from the exception text; only a 401 appends to it.
                var moreDetails = e.toString() // log as is
                // The defaults are kept for any code that is not listed. For example, a 404 is
                // reported as TIMEOUT with message id 0.
                var action = ErrorKind.TIMEOUT

                var reason = 0
                val code = e.code
                when (code) {
                    // A 400 changes only the category; the message id stays 0.
                    400 -> {
                        action = ErrorKind.UNKNOWN
                    }
                    401 -> {
                        action =
                            ErrorKind.AUTHORIZATION
                        moreDetails += " Authorization required"
                        reason = StringIds.authorizationRequired
                    }
                    403 -> {
                        action = ErrorKind.INVALID
                        reason =
                            StringIds.requestFailed
                    }
                    500 -> {
                        action = ErrorKind.INVALID
                        reason =
                            StringIds.requestFailed
                    }
                    504 -> {
                        action = ErrorKind.TIMEOUT
                        reason =
                            StringIds.requestFailed
                    }

                }
                Logger.e(e, moreDetails)
                // The builder calls return the report, so one chain records the category,
                // exception, status code, string id and text.
                errorReport
                    .setCategory(action)
                    .setException(e)
                    .setCode(code)
                    .setMessageId(reason)
                    .setMessage(moreDetails)
            }
            is EOFException,
            is SocketTimeoutException,
            is SSLException,
            is UnknownHostException,
            is ProtocolException -> {
                // The text is the class name plus the message, for example "SocketTimeoutException
                // timeout"; a null message prints as "null".
                val reason =
                    "${e::class.java.simpleName} ${e.message}"
                Logger.e(e, reason)
                errorReport
                    .setException(e)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(StringIds.networkError)
                    .setMessage(reason)
            }
            else -> {
                // No code or message text is set here, only the exception, the category and a
                // string id.
                Logger.e(e, "unknown error occurred")
                errorReport
                    .setException(e)
                    .setCategory(ErrorKind.UNKNOWN)
                    .setMessageId(StringIds.unknownError)
            }
        }
    }

    /**
     * Uploads a file as an attachment to the parent with the given id, under the given name. A
     * parse failure throws IOException, as in the other calls.
     */
    @Throws(IOException::class)
    fun uploadAttachment(
        api: ApiClient,
        file: File,
        parent: String,
        name: String,
        ): AttachmentResponse {

            // toMediaType below throws IllegalArgumentException if this string is not a valid
            // media type.
            val fileMediaType = FileUtil.getMimeType(file)

            // Builds a form with a fixed boundary string, a parent field and a file part whose
            // filename is name.
            val requestBody: MultipartBody = MultipartBody.Builder("__END_OF_PART__")
                .setType(MultipartBody.FORM)
                .addFormDataPart("parent", parent)
                .addFormDataPart("file", name, file.asRequestBody(fileMediaType.toMediaType()))
                .build()

            val url = "https://app.asana.com/api/1.0/attachments"
            val requestBodyParsed = WebUtil.postToUrl(
                url,
                content = requestBody
            )
            // Sent through ApiClient.execute like the JSON calls, so it goes through the same
            // request handling.
            val bodyParsed = api.execute(requestBodyParsed)
            val gson = JsonUtil.gson()
            return runCatching {
                gson.fromJson(bodyParsed, object : TypeToken<AttachmentResponse>() {}) // json to gson
            }.onFailure {
                Logger.e(it, "failed to get object: $bodyParsed")
            }.getOrNull() ?: throw IOException("unable to parse data: $bodyParsed")
    }

}
