/*
 * Wraps the Asana REST calls the app uses: listing workspaces, teams, projects, tags and tasks one
 * page at a time, finding or creating a tag, creating a task, attaching a file, and reading the
 * current user. Each blocking call builds a URL or body, sends it through the caller's
 * AsanaClient, and parses the raw response text into the matching AsanaAPI type. A parse failure
 * is logged with the response and then thrown. The caller drives paging by passing the NextPage
 * from one response into the next call, as findOrCreateTag does. handleError turns a failure into
 * ErrorResult fields.
 */
package unnamed

import unnamed.TypeToken
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.AsanaAPI
import com.rb.rocketbook.util.WebUtil
import java.io.EOFException
import java.io.File
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Holds no state, so calls need no set order, except that ids used in later calls (workspace,
 * project, task, tag gid) come from earlier responses.
 */
object AsanaApi {

    /**
     * Fetches up to 20 workspaces; a null nextPage means the first page, otherwise its offset
     * continues where the previous page ended.
     */
    fun listWorkspaces(client: AsanaClient, nextPage: AsanaAPI.NextPage?): AsanaAPI.ListWorkspacesResponse {
        val base = "https://app.asana.com/api/1.0/workspaces"
        // empty values are left out of the query
        val params = mapOf("limit" to "20", "offset" to (nextPage?.offset ?: ""))
            .filter { it.value.length > 0 }
        // addQueryParameter percent-encodes each value, so an offset token with reserved
        // characters is sent intact.
        val builder = base.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        val url = builder.build()

        val response = client.fetchString(HttpClientHelper.getUrl(url))
        val json = JsonFactory.create(false)
        // runCatching keeps a parse exception from escaping, so the raw response can be logged
        // before the call fails.
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.ListWorkspacesResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        // Both a thrown parse error and a null parse result end in error(), which throws
        // IllegalStateException with the response text.
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    /**
     * Lists the current user's teams inside one workspace, 20 per page; an empty workspaceId would
     * be filtered out of the query.
     */
    fun listTeams(client: AsanaClient, workspaceId: String, nextPage: AsanaAPI.NextPage?): AsanaAPI.ListTeamsResponse {
        val base = "https://app.asana.com/api/1.0/users/me/teams"
        val params = mapOf("limit" to "20", "offset" to (nextPage?.offset ?: ""), "workspace" to workspaceId)
            .filter { it.value.length > 0 }
        val builder = base.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        val url = builder.build()

        val response = client.fetchString(HttpClientHelper.getUrl(url))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.ListTeamsResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    fun listProjects(
        client: AsanaClient,
        workspaceId: String?,
        teamId: String?,
        nextPage: AsanaAPI.NextPage?,
    ): AsanaAPI.ListProjectsResponse {
        // teamId takes priority over workspaceId: given both "t1" and "w1", the path is
        // teams/t1/projects; given neither, the top-level projects list is used.
        val base = when {
            teamId != null -> "https://app.asana.com/api/1.0/teams/$teamId/projects"
            workspaceId != null -> "https://app.asana.com/api/1.0/workspaces/$workspaceId/projects"
            else -> "https://app.asana.com/api/1.0/projects"
        }

        // archived=false is always sent, so only unarchived projects are requested.
        val params = mapOf("limit" to "20", "offset" to (nextPage?.offset ?: ""), "archived" to "false")
            .filter { it.value.length > 0 }
        val builder = base.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        val url = builder.build()

        val response = client.fetchString(HttpClientHelper.getUrl(url))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.ListProjectsResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    fun listTags(
        client: AsanaClient,
        workspaceId: String,
        nextPage: AsanaAPI.NextPage?,
    ): AsanaAPI.ListTagsResponse {
        val base = "https://app.asana.com/api/1.0/tags"
        // limit has an empty value, so the filter drops it and no limit parameter is sent; only
        // workspace and, when paging, offset remain.
        val params = mapOf("workspace" to workspaceId, "limit" to "", "offset" to (nextPage?.offset ?: ""))
            .filter { it.value.length > 0 }
        val builder = base.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        val url = builder.build()

        val response = client.fetchString(HttpClientHelper.getUrl(url))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.ListTagsResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    fun listTasks(
        client: AsanaClient,
        workspaceId: String?,
        projectId: String?,
        parentTaskId: String?,
        nextPage: AsanaAPI.NextPage?,
    ): AsanaAPI.ListTasksResponse {
        // Scope is chosen in the order parent task, project, workspace: with projectId "p1" and no
        // parentTaskId the path is projects/p1/tasks, and a parentTaskId overrides both others.
        val base = when {
            parentTaskId != null -> "https://app.asana.com/api/1.0/tasks/$parentTaskId/subtasks"
            projectId != null -> "https://app.asana.com/api/1.0/projects/$projectId/tasks"
            workspaceId != null -> "https://app.asana.com/api/1.0/workspaces/$workspaceId/tasks"
            else -> "https://app.asana.com/api/1.0/tasks"
        }

        val params = mapOf("limit" to "20", "offset" to (nextPage?.offset ?: ""))
            .filter { it.value.length > 0 }
        val builder = base.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        val url = builder.build()

        val response = client.fetchString(HttpClientHelper.getUrl(url))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.ListTasksResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    /**
     * Returns a tag named exactly name in the workspace, creating it with the optional color only
     * if no existing tag matches.
     */
    fun findOrCreateTag(
        client: AsanaClient,
        workspaceId: String,
        name: String,
        color: TagColor?,
    ): AsanaAPI.TagResponse {
        val listResponse = listTags(client, workspaceId, null)
        
        val allTags = mutableListOf<AsanaAPI.Tag>()
        listResponse.data?.let { allTags.addAll(it) }
        
        var nextPage = listResponse.nextPage
        // Every page is loaded before searching, one request per page, until a response carries no
        // nextPage.
        while (nextPage != null) {
            val nextResponse = listTags(client, workspaceId, nextPage)
            nextResponse.data?.let { allTags.addAll(it) }
            nextPage = nextResponse.nextPage
        }

        // The match is case-sensitive string equality, and with duplicate names the first tag
        // found wins.
        val existingTag = allTags.find { it.name == name }
        if (existingTag != null) {
            // The existing tag is wrapped in TagResponse so both paths return the same type.
            return AsanaAPI.TagResponse(existingTag)
        }

        val create = AsanaAPI.TagCreate(
            name,
            color,
            workspaceId,
        )
        val body = AsanaAPI.TagCreateRequest(create)
        val requestBody = HttpClientHelper.toJsonBody(body)
        
        val response = client.fetchString(HttpClientHelper.post("https://app.asana.com/api/1.0/tags", requestBody))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.TagResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    /**
     * Creates a task or subtask; all scope and tag arguments may be null.
     */
    fun createTask(
        client: AsanaClient,
        workspaceId: String?,
        projectId: String?,
        parentTaskId: String?,
        name: String,
        tags: List<AsanaAPI.Tag>?,
    ): AsanaAPI.TaskResponse {
        // A projectId becomes a one-element list and tags are reduced to their gids; a null
        // argument stays null rather than becoming an empty list.
        val create = AsanaAPI.TaskCreate(
            name,
            workspaceId,
            projectId?.let { listOf(it) },
            parentTaskId,
            tags?.map { it.gid }
        )
        val body = AsanaAPI.TaskCreateRequest(create)
        val requestBody = HttpClientHelper.toJsonBody(body)

        val response = client.fetchString(HttpClientHelper.post("https://app.asana.com/api/1.0/tasks", requestBody))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.TaskResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    /**
     * Uploads file as an attachment of task taskId using a multipart form.
     */
    fun uploadAttachment(
        client: AsanaClient,
        file: File,
        taskId: String,
        fileName: String?,
    ): AsanaAPI.AttachmentResponse {
        // The MIME type comes from the file itself; toMediaType throws IllegalArgumentException if
        // the string is not a valid media type.
        val mimeType = MimeTypes.mimeTypeOf(file)

        // The form uses the fixed boundary string "__END_OF_PART__" and has a parent field with
        // the task id and a file part carrying fileName.
        val requestBody = MultipartBody
            .Builder("__END_OF_PART__")
            .setType(MultipartBody.FORM)
            .addFormDataPart("parent", taskId)
            .addFormDataPart("file", fileName, file.asRequestBody(mimeType.toMediaType()))
            .build()

        val response = client.fetchString(HttpClientHelper.post("https://app.asana.com/api/1.0/attachments", requestBody))
        val json = JsonFactory.create(false)
        val parsed = runCatching {
            json.fromJson(response, object : TypeToken<AsanaAPI.AttachmentResponse>() {})
        }
        parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: error("unable to parse data: $response")
    }

    /**
     * Unlike the other calls, this one suspends, uses client.httpClient directly and returns the
     * unparsed body inside a Result.
     */
    suspend fun fetchCurrentUser(client: AsanaClient): Result<Any?> {
        val request = HttpClientHelper.get("https://app.asana.com/api/1.0/users/me")
        return HttpClientHelper.executeWithCallback(request, client.httpClient) { _, body -> body }
    }

    /**
     * Sets the error type, message id and text on result according to the exception's class and,
     * for HTTP errors, its status code.
     */
    fun handleError(result: ErrorResult, e: Throwable?) {
        when (e) {
            is WebUtil.HttpException -> {
                var message = e.toString()
                // 0 means no user-facing string was picked; it stays 0 for 400 and for codes not
                // listed below.
                var messageId = 0
                var type = ErrorType.UNKNOWN

                // 401 becomes AUTHORIZATION with extra text, 403 and 500 INVALID, 504 TIMEOUT, and
                // 400 stays UNKNOWN; any other code, such as 404, becomes TIMEOUT with message id
                // 0 and the exception text as the message.
                when (e.code) {
                    400 -> {}
                    401 -> {
                        type = ErrorType.AUTHORIZATION
                        message += " " + "Authorization required"
                        messageId = R.string.error_authorization
                    }

                    403, 500 -> {
                        type = ErrorType.INVALID
                        messageId = R.string.error_contacting_server
                    }

                    504 -> {
                        type = ErrorType.TIMEOUT
                        messageId = R.string.error_contacting_server
                    }

                    else -> {
                        type = ErrorType.TIMEOUT
                    }
                }

                AppLog.e(e, message)
                result.mErrorType = type
                // The HTTP status is recorded only in this branch; the other branches leave
                // mErrorCode unchanged.
                result.mErrorCode = e.code
                result.mMessageId = messageId
                result.mDetail = null
                result.mErrorMessage = message
            }

            is EOFException -> {
                // The text is the exception's simple class name plus its message, for example
                // "EOFException null" when the message is null.
                val message = e::class.java.simpleName + " " + e.message
                AppLog.e(e, message)
                // Each of these connection failures below is reported the same way: TIMEOUT with
                // the internet-connection message.
                result.mErrorType = ErrorType.TIMEOUT
                result.mMessageId = R.string.error_internet_connection
                result.mDetail = null
                result.mErrorMessage = message
            }

            is SocketTimeoutException -> {
                val message = e::class.java.simpleName + " " + e.message
                AppLog.e(e, message)
                result.mErrorType = ErrorType.TIMEOUT
                result.mMessageId = R.string.error_internet_connection
                result.mDetail = null
                result.mErrorMessage = message
            }

            is SSLException -> {
                val message = e::class.java.simpleName + " " + e.message
                AppLog.e(e, message)
                result.mErrorType = ErrorType.TIMEOUT
                result.mMessageId = R.string.error_internet_connection
                result.mDetail = null
                result.mErrorMessage = message
            }

            is UnknownHostException -> {
                val message = e::class.java.simpleName + " " + e.message
                AppLog.e(e, message)
                result.mErrorType = ErrorType.TIMEOUT
                result.mMessageId = R.string.error_internet_connection
                result.mDetail = null
                result.mErrorMessage = message
            }

            is ProtocolException -> {
                val message = e::class.java.simpleName + " " + e.message
                AppLog.e(e, message)
                result.mErrorType = ErrorType.TIMEOUT
                result.mMessageId = R.string.error_internet_connection
                result.mDetail = null
                result.mErrorMessage = message
            }

            else -> {
                // Also reached when e is null; only the type and message are set here, so
                // mErrorCode, mDetail and mErrorMessage keep whatever values they had.
                AppLog.e(e, "unknown error occurred")
                result.mErrorType = ErrorType.UNKNOWN
                result.setMessage(R.string.error_unknown)
            }
        }
    }
}
