package com.rb.rocketbook.destination

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import logging.Logger
import com.rb.rocketbook.R.string as StringIds
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.LinkedList
import javax.net.ssl.SSLException

/**
 * Kotlin wrapper for exposed Todoist APIs.
 */
object TodoistAPI {

    @Keep
    class User {

        /**
         * Stays "" when the response has no id key, because the no-argument constructor sets the
         * defaults and Gson only overwrites fields present in the JSON.
         */
        val id: String = ""

        @SerializedName("full_name")
        var fullName: String? = null
            /**
             * Private setters leave Gson's reflective field writes as the only way these values
             * change after construction.
             */
            private set

        @SerializedName("is_premium")
        var isPremium: Boolean = false
            private set

        var email: String? = null
            private set
    }

    /**
     * A concrete LinkedList subclass gives Gson a real element type, so a JSON array response
     * deserializes straight into Label objects.
     */
    @Keep
    class ListLabelsResponse : LinkedList<Label>()

    @Keep
    class Label {

        val id: String = ""

        /**
         * getOrCreateLabel compares this value for an exact, case-sensitive match.
         */
        val name: String = ""

        var color: String? = null
            private set

        var order: Int = 0
            private set

        @SerializedName("is_favorite")
        var isFavorite: Boolean = false
            private set
    }

    /**
     * Body of the create-label POST. color holds a slug string such as "berry_red", not a hex
     * code.
     */
    @Keep
    class LabelCreateRequest(
        val name: String,
        val color: String? = null,
    ) {

        constructor(name: String, color: TodoistColor? = null) : this(
            name = name,
            color = color?.slug
        )
    }

    /**
     * Array wrapper filled by fetchProjects.
     */
    @Keep
    class ListProjectsResponse : LinkedList<Project>()

    @Keep
    class Project {

        val id: String = ""

        val name: String = ""

        var color: String? = null
            private set

        @SerializedName("parent_id")
        var parentId: String? = null
            private set

        var order: Int = 0
            private set

        @SerializedName("comment_count")
        var commentCount: Int = 0
            private set

        @SerializedName("is_shared")
        var isShared: Boolean = false
            private set

        @SerializedName("is_favorite")
        var isFavorite: Boolean = false
            private set

        @SerializedName("is_inbox_project")
        var isInboxProject: Boolean = false
            private set

        @SerializedName("is_team_inbox")
        var isTeamInbox: Boolean = false
            private set

        @SerializedName("view_style")
        var viewStyle: String? = null
            private set

        var url: String? = null
            private set
    }

    /**
     * Array wrapper filled by fetchSections.
     */
    @Keep
    class ListSectionsResponse : LinkedList<Section>()

    @Keep
    class Section {

        val id: String = ""

        val name: String = ""

        var order: Int = 0
            private set

        /**
         * Links the section to its project; fetchSections can filter on this id as a query
         * parameter.
         */
        @SerializedName("project_id")
        var projectId: String? = null
            private set
    }

    /**
     * Array wrapper filled by fetchTasks.
     */
    @Keep
    class ListTasksResponse : LinkedList<Task>()

    @Keep
    class Task {

        val id: String = ""

        /**
         * Label names, not label ids. The list is empty rather than null when the response omits
         * the key.
         */
        val labels: List<String> = emptyList()

        var content: String? = null
            private set

        var description: String? = null
            private set

        @SerializedName("comment_count")
        var commentCount: Int = 0
            private set

        @SerializedName("is_completed")
        var isCompleted: Boolean = false
            private set

        var order: Int = 0
            private set

        var priority: Int = 0
            private set

        @SerializedName("assignee_id")
        var assigneeId: String? = null
            private set

        @SerializedName("assigner_id")
        var assignerId: String? = null
            private set

        @SerializedName("creator_id")
        var creatorId: String? = null
            private set

        /**
         * Read as a Date, so the text must be something the date handling configured in
         * JsonUtil.gson() can read.
         */
        @SerializedName("created_at")
        var createdAt: Date? = null
            private set

        var url: String? = null
            private set

        @SerializedName("parent_id")
        var parentId: String? = null
            private set

        @SerializedName("project_id")
        var projectId: String? = null
            private set

        @SerializedName("section_id")
        var sectionId: String? = null
            private set
    }

    /**
     * Body holding only a label list for a task update.
     */
    @Keep
    class TaskUpdateRequest(
        val labels: List<String>? = null
    )

    /**
     * Body of the create-task POST. content is the only required field, and createTask fills it
     * from its name argument. The SerializedName annotations map the camelCase properties to
     * snake_case keys.
     */
    @Keep
    class TaskCreateRequest(
        val content: String,
        val description: String? = null,
        @SerializedName("project_id") val projectId: String? = null,
        @SerializedName("section_id") val sectionId: String? = null,
        @SerializedName("parent_id") val parentId: String? = null,
        val labels: List<String>? = null,
    )

    /**
     * Body of the create-comment POST. attachment is non-null, so every comment created through
     * createComment carries a file. projectId and taskId are both optional, and the caller decides
     * which to pass.
     */
    @Keep
    class CommentCreateRequest(
        val content: String,
        @SerializedName("project_id") val projectId: String? = null,
        @SerializedName("task_id") val taskId: String? = null,
        val attachment: Attachment,
    )

    /**
     * Used both when sending a comment and, through Comment.attachment, when reading one back. The
     * "" defaults apply when keys are absent.
     */
    @Keep
    class Attachment(
        @SerializedName("file_name") val fileName: String = "",
        @SerializedName("file_type") val fileType: String = "",
        @SerializedName("file_url") val fileUrl: String = "",
        @SerializedName("resource_type") val resourceType: String = ""
    ) {

        /**
         * Copies the name, type and URL from an upload result and fixes resourceType to "file".
         */
        constructor(upload: Upload) : this(
            fileName = upload.fileName,
            fileType = upload.fileType,
            fileUrl = upload.fileUrl,
            resourceType = "file"
        )
    }

    /**
     * Result model returned by createComment.
     */
    @Keep
    class Comment {

        val id: String = ""

        @SerializedName("posted_at")
        var postedAt: Date? = null
            private set

        var content: String? = null
            private set

        @SerializedName("project_id")
        var projectId: String? = null
            private set

        @SerializedName("task_id")
        var taskId: String? = null
            private set

        var attachment: Attachment? = null
            private set
    }

    /**
     * Result of uploadFile; its fileUrl is what a later comment attachment points at.
     */
    @Keep
    class Upload {

        @SerializedName("file_name")
        val fileName: String = ""

        /**
         * Remains -1 when the response has no file_size key.
         */
        @SerializedName("file_size")
        val fileSize: Long = -1

        @SerializedName("file_type")
        val fileType: String = ""

        @SerializedName("file_url")
        val fileUrl: String = ""
    }

    /**
     * Color codes for Todoist labels.
     *
     * The human readable text colors are the value of the color slug while the internal value is
     * the text's hex code.
     */
    enum class TodoistColor(val slug: String, val hexCode: String) {
        /** <font color="#b8256f">Berry red</font> ``` #b8256f ``` */
        BerryRed(
            slug = "berry_red",
            hexCode = "#b8256f"
        ),

        /** <font color="#db4035">Red</font> ``` #db4035 ``` */
        Red(
            slug = "red",
            hexCode = "#db4035"
        ),

        /** <font color="#ff9933">Orange</font> ``` #ff9933 ``` */
        Orange(
            slug = "orange",
            hexCode = "#ff9933"
        ),

        /** <font color="#fad000">Yellow</font> ``` #fad000 ``` */
        Yellow(
            slug = "yellow",
            hexCode = "#fad000"
        ),

        /** <font color="#afb83b">Olive green</font> ``` #afb83b ``` */
        OliveGreen(
            slug = "olive_green",
            hexCode = "#afb83b"
        ),

        /** <font color="#7ecc49">Lime green</font> ``` #7ecc49 ``` */
        LimeGreen(
            slug = "lime_green",
            hexCode = "#7ecc49"
        ),

        /** <font color="#299438">Green</font> ``` #299438 ``` */
        Green(
            slug = "green",
            hexCode = "#299438"
        ),

        /** <font color="#6accbc">Mint green</font> ``` #6accbc ``` */
        MintGreen(
            slug = "mint_green",
            hexCode = "#6accbc"
        ),

        /** <font color="#158fad">Teal</font> ``` #158fad ``` */
        Teal(
            slug = "teal",
            hexCode = "#158fad"
        ),

        /** <font color="#14aaf5">Sky blue</font> ``` #14aaf5 ``` */
        SkyBlue(
            slug = "sky_blue",
            hexCode = "#14aaf5"
        ),

        /** <font color="#96c3eb">Light blue</font> ``` #96c3eb ``` */
        LightBlue(
            slug = "light_blue",
            hexCode = "#96c3eb"
        ),

        /** <font color="#4073ff">Blue</font> ``` #4073ff ``` */
        Blue(
            slug = "blue",
            hexCode = "#4073ff"
        ),

        /** <font color="#884dff">Grape</font> ``` #884dff ``` */
        Grape(
            slug = "grape",
            hexCode = "#884dff"
        ),

        /** <font color="#af38eb">Violet</font> ``` #af38eb ``` */
        Violet(
            slug = "violet",
            hexCode = "#af38eb"
        ),

        /** <font color="#eb96eb">Lavender</font> ``` #eb96eb ``` */
        Lavender(
            slug = "lavender",
            hexCode = "#eb96eb"
        ),

        /** <font color="#e05194">Magenta</font> ``` #e05194 ``` */
        Magenta(
            slug = "magenta",
            hexCode = "#e05194"
        ),

        /** <font color="#ff8d85">Salmon</font> ``` #ff8d85 ``` */
        Salmon(
            slug = "salmon",
            hexCode = "#ff8d85"
        ),

        /** <font color="#808080">Charcoal</font> ``` #808080 ``` */
        Charcoal(
            slug = "charcoal",
            hexCode = "#808080"
        ),

        /** <font color="#b8b8b8">Grey</font> ``` #b8b8b8 ``` */
        Grey(
            slug = "grey",
            hexCode = "#b8b8b8"
        ),

        /** <font color="#ccac93">Taupe</font> ``` #ccac93 ``` */
        Taupe(
            slug = "taupe",
            hexCode = "#ccac93"
        )
    }

    /**
     * Parse a response body with the given type token; parse failures are logged and turned
     * into an [IOException].
     */
    private fun <T> parseResponse(response: String, typeToken: TypeToken<T>): T {
        // The shared Gson instance from JsonUtil decides field naming and date handling for every
        // model parsed here.
        val gson = JsonUtil.gson()
        // runCatching traps any Throwable from fromJson, including syntax errors on malformed
        // text, so a failure and a null result end up on the same path below.
        val result = runCatching { gson.fromJson(response, typeToken) }
        // The log line contains the whole response body.
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        // A null result also throws. Gson returns null for empty input, so an empty body ends as
        // IOException("unable to parse data: ") without any log entry.
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
     * Create a comment with the given upload attached.
     *
     * @param api Web utility to perform the request with.
     * @param projectId ID of project to associate comment with.
     * @param taskId ID of task to associate comment with.
     * @param name Comment text.
     * @param attachment Upload instance to associate with comment.
     * @return Newly created comment.
     */
    @Throws(IOException::class)
    fun createComment(api: ApiClient, projectId: String?, taskId: String?, name: String,
                      attachment: Upload): Comment {
        // Wraps the Upload into an Attachment whose resourceType is "file" before the request is
        // serialized.
        val commentCreateRequest = CommentCreateRequest(
            content = name,
            projectId = projectId,
            taskId = taskId,
            attachment = Attachment(attachment)
        )
        val url = "https://api.todoist.com/rest/v2/comments"
        // toJsonBody serializes the request object, so the keys sent are its SerializedName
        // values.
        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(commentCreateRequest))
        // Whatever execute throws reaches the caller unchanged; this method adds no handling of
        // its own.
        val response = api.execute(request)

        // CommentTypeToken gives parseResponse the concrete Comment type, since a generic T cannot
        // be recovered at runtime.
        val comment: Comment = parseResponse(response, CommentTypeToken())
        return comment
    }

    /**
     * Get (or create if it doesn't exist) a label with the given name and color.
     *
     * @param api Web utility to perform the request with.
     * @param name Name of label to get or create.
     * @param color Color to give label if we need to create it.
     * @return Newly created or retrieved label.
     */
    @Throws(IOException::class)
    fun getOrCreateLabel(api: ApiClient, name: String, color: TodoistColor?): Label {
        // check if label already exists
        fetchLabels(api).find { it.name == name }?.let { return@getOrCreateLabel it }

        // create if label doesn't exist
        val labelCreateRequest = LabelCreateRequest(name, color)
        // This point is reached only when no fetched label's name equals name exactly, so "Work"
        // and "work" count as different and the second one is created. Each call therefore makes
        // one or two requests.
        val url = "https://api.todoist.com/rest/v2/labels"
        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(labelCreateRequest))
        val response = api.execute(request)

        // The color argument is used only in the create request above; a label found by name is
        // returned with whatever color it already has.
        val label: Label = parseResponse(response, LabelTypeToken())
        return label
    }

    /**
     * Create a task with the given information.
     *
     * @param api Web utility to perform the request with.
     * @param projectId ID of project to associate task with.
     * @param sectionId ID of section to associate task with.
     * @param parentId ID of parent task.
     * @param name Name of task.
     * @param labels Labels to associate with task.
     * @return Newly created task.
     */
    fun createTask(api: ApiClient, projectId: String? = null, sectionId: String? = null,
                   parentId: String? = null, name: String, labels: List<String>? = null): Task {
        // Every field apart from content may be null, so callers can pass just a name.
        val taskCreateRequest = TaskCreateRequest(
            content = name,
            projectId = projectId,
            sectionId = sectionId,
            parentId = parentId,
            labels = labels
        )
        val url = "https://api.todoist.com/rest/v2/tasks"
        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(taskCreateRequest))
        // Unlike its neighbours, this method declares no @Throws, but errors from execute or
        // parseResponse still propagate to the caller.
        val response = api.execute(request)

        val task: Task = parseResponse(response, TaskTypeToken())
        return task
    }

    /**
     * Get the user information.
     *
     * @param api Web utility to perform the request with.
     * @return User account information.
     */
    fun fetchUser(api: ApiClient): User {
        // This uses the sync v9 user endpoint rather than REST v2, and the response is read
        // directly as a single User object.
        val url = "https://api.todoist.com/sync/v9/user"
        val request = WebUtil.getRequestFromUrl(url)
        val response = api.execute(request)
        val user: User = parseResponse(response, UserTypeToken())
        return user
    }

    @Throws(IOException::class)
    fun fetchLabels(api: ApiClient): ListLabelsResponse {
        val url = "https://api.todoist.com/rest/v2/labels"
        val request = WebUtil.getRequestFromUrl(url)
        val response = api.execute(request)
        val labels: ListLabelsResponse = parseResponse(response, ListLabelsTypeToken())
        return labels
    }

    fun fetchProjects(api: ApiClient): ListProjectsResponse {
        val url = "https://api.todoist.com/rest/v2/projects"
        val request = WebUtil.getRequestFromUrl(url)
        val response = api.execute(request)
        val projects: ListProjectsResponse = parseResponse(response, ListProjectsTypeToken())
        return projects
    }

    fun fetchSections(api: ApiClient, projectId: String?): ListSectionsResponse {
        // A null projectId becomes "" and is then removed by filterValues, so no project_id
        // parameter is sent rather than an empty one.
        val params = mapOf(
            "project_id" to (projectId ?: "")
        ).filterValues { it.isNotEmpty() }
        // toHttpUrl parses the fixed base address, and addQueryParameter percent-encodes each
        // remaining value.
        val url = "https://api.todoist.com/rest/v2/sections".toHttpUrl()
            .newBuilder()
            .apply {
                for ((k, v) in params) {
                    addQueryParameter(k, v)
                }
            }
            .build()

        val request = WebUtil.getRequest(url)
        val response = api.execute(request)
        val sections: ListSectionsResponse = parseResponse(response, ListSectionsTypeToken())
        return sections
    }

    fun fetchTasks(api: ApiClient, projectId: String? = null, sectionId: String? = null): ListTasksResponse {
        // Example: projectId "123" and sectionId null leave only project_id=123 in the query. Both
        // null, or both "", give no query string at all.
        val params = mapOf(
            "project_id" to (projectId ?: ""),
            "section_id" to (sectionId ?: "")
        ).filterValues { it.isNotEmpty() }
        val url = "https://api.todoist.com/rest/v2/tasks".toHttpUrl()
            .newBuilder()
            .apply {
                for ((k, v) in params) {
                    addQueryParameter(k, v)
                }
            }
            .build()

        // getRequest takes the built HttpUrl, whereas the other fetches pass a plain string to
        // getRequestFromUrl.
        val request = WebUtil.getRequest(url)
        val response = api.execute(request)
        val tasks: ListTasksResponse = parseResponse(response, ListTasksTypeToken())
        return tasks
    }

    /**
     * Convert between internal color representations and Todoist's.
     *
     * @param color Color to convert.
     * @return Converted color.
     */
    fun toTodoistColor(color: Native.Color?) = when (color) {
        // A null color passes through as null, which leaves a LabelCreateRequest color unset.
        null -> null
        // The when is an expression with no else branch, so the compiler requires a branch for
        // each Native.Color value; any new constant must be mapped here.
        Native.Color.RED -> TodoistColor.Red
        Native.Color.ORANGE -> TodoistColor.Orange
        // The names do not match one to one: BLUE becomes LightBlue, PINK becomes Lavender and
        // GREEN becomes MintGreen.
        Native.Color.BLUE -> TodoistColor.LightBlue
        Native.Color.PINK -> TodoistColor.Lavender
        Native.Color.GREEN -> TodoistColor.MintGreen
        Native.Color.PURPLE -> TodoistColor.Violet
        Native.Color.BLACK -> TodoistColor.Charcoal
    }

    /**
     * Upload the given file to the user's Todoist account.
     *
     * @param api Web utility to perform the request with.
     * @param file File to upload.
     * @param name File name to give uploaded file.
     * @return Upload instance tied to uploaded file.
     */
    @Throws(IOException::class)
    fun uploadFile(api: ApiClient, file: File, name: String): Upload {
        // The MIME type comes from FileUtil. If toMediaTypeOrNull cannot parse it, the file part
        // is sent without a content type.
        val contentType = FileUtil.getMimeType(file)
        // The multipart boundary is a fixed string rather than OkHttp's random default. The form
        // has one part named "file", whose filename is the name argument rather than the file's
        // own name.
        val multipartBody = MultipartBody.Builder("__END_OF_PART__")
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", name, file.asRequestBody(contentType.toMediaTypeOrNull()))
            .build()

        // The upload goes to the sync v9 endpoint, and the returned Upload is what createComment
        // expects as its attachment.
        val url = "https://api.todoist.com/sync/v9/uploads/add"
        val request = WebUtil.postToUrl(url, content = multipartBody)
        val response = api.execute(request)

        val upload: Upload = parseResponse(response, UploadTypeToken())
        return upload
    }

    /**
     * Fills the given ErrorReport according to the exception type. The when takes the first match,
     * so WebUtil.HttpException is checked before the listed network exceptions, and anything else
     * falls through to the unknown branch.
     */
    fun reportError(errorReport: ErrorReport, e: Throwable) {
        when (e) {
            is WebUtil.HttpException -> {
                // These defaults stay in place for any HTTP code not listed below. For example, a
                // 404 ends with category TIMEOUT, message id 0 and the message e.toString().
                var category = ErrorKind.TIMEOUT
                var resId = 0
                var message = e.toString()

                when (e.code) {
                    // A 400 changes only the category, so resId stays 0.
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        category = ErrorKind.UNKNOWN
                    }

                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        category = ErrorKind.AUTHORIZATION
                        // For example, a 401 produces the message e.toString() followed by "
                        // Authorization required", the AUTHORIZATION category and the
                        // authorization string id.
                        message += " Authorization required"
                        resId = StringIds.errorAuthorizationRequired
                    }

                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        category = ErrorKind.INVALID
                        resId = StringIds.errorInvalidRequest
                    }

                    // A 500 is reported exactly like a 403.
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        category = ErrorKind.INVALID
                        resId = StringIds.errorInvalidRequest
                    }
                }

                Logger.e(e, message)
                // This is the only branch that records an HTTP status code on the report.
                errorReport
                    .setCategory(category)
                    .setException(e)
                    .setCode(e.code)
                    .setMessageId(resId)
                    .setMessage(message)
            }

            is EOFException,
            is SocketTimeoutException,
            is SSLException,
            is UnknownHostException,
            is ProtocolException -> {
                // The message is the simple class name plus the exception text, for example
                // "SocketTimeoutException timeout". A null message is printed as "null".
                val message = "${e::class.java.simpleName} ${e.message}"
                Logger.e(e, message)
                // Every exception in this group, including SSL and unknown-host failures, is
                // reported as TIMEOUT with the network string.
                errorReport
                    .setException(e)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(StringIds.errorNetwork)
                    .setMessage(message)
            }

            else -> {
                // The IOException that parseResponse throws for an unreadable body lands here, so
                // it becomes UNKNOWN, and no message text is set on the report.
                Logger.e(e, "unknown error occurred")
                errorReport
                    .setException(e)
                    .setCategory(ErrorKind.UNKNOWN)
                    .setMessageId(StringIds.errorUnknown)
            }
        }
    }
}
