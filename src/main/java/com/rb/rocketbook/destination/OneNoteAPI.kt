/*
 * Wraps Microsoft Graph OneNote endpoints for creating notebooks and sections, listing notebooks
 * across result pages, choosing a pages endpoint, uploading a multipart HTML page, and mapping
 * failures onto an ErrorReport. Each network call goes through the caller-supplied ApiClient's
 * execute with a request built by WebUtil. The response body is parsed with Gson into one of the
 * @Keep data classes, and a parse failure is logged and rethrown as IOException. The only state is
 * a lazily created date formatter. resolvePagesUrl yields a URL that uploadPresentation can post a
 * page to.
 */
package com.rb.rocketbook.destination

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.lang3.time.FastDateFormat
import com.rb.rocketbook.R.string as StringIds
import strings.StringUtil
import timber.log.Timber
import unnamed.ErrorKind
import unnamed.ErrorReport

object OneNoteAPI {
    /**
     * FastDateFormat is thread-safe, so one shared instance serves every call; the pattern gives
     * minute precision with a numeric zone offset such as +0000, and the US locale keeps the
     * digits unlocalized.
     */
    private val dateFormat: FastDateFormat by lazy { FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mmZ", Locale.US) }

    /**
     * As a subclass of IOException it fits the same catch paths as network errors; it is only
     * built here to wrap a failed section creation for logging.
     */
    class OneNoteException(message: String?, cause: Throwable?) : IOException(message, cause)

    @Keep
    data class Organization(
        val value: List<Value> = emptyList()
    ) {
        @Keep
        data class Value(
            val id: String,
            val displayName: String? = null,
        )
    }

    @Keep
    data class User(
        val id: String,
        val userPrincipalName: String? = null,
    )

    @Keep
    data class Items(
        val value: List<Item> = emptyList(),
        @SerializedName("@odata.nextLink")
        val nextPageUrl: String? = null,
    )

    @Keep
    data class Item(
        val displayName: String? = null,
        val self: String? = null,
        val isDefault: Boolean = false,
        val sectionsUrl: String? = null,
        val pagesUrl: String? = null,
        val sectionGroupsUrl: String? = null,
    )

    @Keep
    data class UploadResponse(
        val id: String,
        val self: String? = null,
    )

    /**
     * name is sent as the multipart file name and as the attachment label in the page HTML.
     */
    @Keep
    data class TransferItem(
        val source: File,
        val name: String
    )

    /**
     * Posts a displayName map to the given sections collection and parses the created section;
     * HTTP errors come out of api.execute, and an unparseable body becomes IOException.
     */
    private fun createSection(api: ApiClient, sectionsUrl: String, name: String): Item {
        val url = sectionsUrl
        val params = mapOf("displayName" to name)
        val body = WebUtil.toJsonBody(params)
        val content = api.execute(WebUtil.postToUrl(url, content = body))

        return runCatching { JsonUtil.createGson().fromJson(content, object : TypeToken<Item>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")
    }

    /**
     * Values are concatenated with a's entries first, and the flag picks which link survives: a
     * with 2 items and link X, b with 3 items and link Y gives 5 items and link Y when the flag is
     * true, or link X when it is false.
     */
    private fun mergeItems(a: Items, b: Items, prefersSecondPageUrl: Boolean = false): Items = a.copy(value = a.value + b.value, nextPageUrl = if (prefersSecondPageUrl) b.nextPageUrl else a.nextPageUrl)

    private fun fetchAllPages(initial: Items, api: ApiClient): Items {
        val nextUrl = initial.nextPageUrl
        // A null or empty link marks the last page, which ends the recursion.
        if (nextUrl.isNullOrEmpty()) return initial

        val content = api.execute(WebUtil.getRequestFromUrl(nextUrl))
        val next = runCatching { JsonUtil.createGson().fromJson<Items>(content, object : TypeToken<Items>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")

        // Passing true carries the newer page's link forward, so each step advances; for pages
        // linked A, then B, then none, the calls fetch A, then B, then return.
        return fetchAllPages(mergeItems(initial, next, true), api)
    }

    /**
     * Notebooks go to the fixed notebooks endpoint; for a section, sectionsUrl must be non-null or
     * the !! throws NullPointerException.
     */
    fun createItem(api: ApiClient, sectionsUrl: String?, name: String, isNotebook: Boolean): Item {
        val url = if (isNotebook) "https://graph.microsoft.com/v1.0/me/onenote/notebooks" else sectionsUrl!!
        // longest name kept: 128 characters for a notebook, 50 for a section
        val maxLength = if (isNotebook) 128 else 50
        // Truncation runs on the sanitized text, so the limit applies to what is sent: a
        // 60-character sanitized section name keeps its first 50 characters.
        var displayName = StringUtil.sanitizeName(name)
        if (displayName.length > maxLength) {
            displayName = displayName.substring(0, maxLength)
        }
        val body = WebUtil.toJsonBody(Item(displayName = displayName))
        val content = api.execute(WebUtil.postToUrl(url, content = body))

        return runCatching { JsonUtil.createGson().fromJson(content, object : TypeToken<Item>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")
    }

    /**
     * Used as the created meta value in uploaded pages.
     */
    fun currentTimestamp(): String {
        return dateFormat.format(Date())
    }

    fun getOrganization(api: ApiClient): Organization {
        val url = "https://graph.microsoft.com/v1.0/organization"
        val content = api.execute(WebUtil.getRequestFromUrl(url))
        return runCatching { JsonUtil.createGson().fromJson(content, object : TypeToken<Organization>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")
    }

    /**
     * Classifies a failure into a category, a display message id and a code on the report, and
     * logs it; HTTP errors are split by status code and by markers in the response body.
     */
    fun reportError(errorReport: ErrorReport, e: Throwable) {
        if (e is WebUtil.HttpException) {
            // An HTTP status that matches no branch below keeps these defaults: TIMEOUT category,
            // no message id, and the HTTP status as the code.
            var category = ErrorKind.TIMEOUT
            var messageId = 0
            var alternateErrorCode: Int? = null
            var message = e.toString()
            val code = e.code
            val details = e.content
            // A 400 counts as an authorization failure only when the body mentions invalid_grant,
            // case-insensitively.
            if (code == 400 && details.orEmpty().contains("invalid_grant", true)) {
                messageId = StringIds.authorizationError
                category = ErrorKind.AUTHORIZATION
            } else if (code == 401) {
                message += " Authorization required (Unauthorized)"
                messageId = StringIds.authorizationError
                category = ErrorKind.AUTHORIZATION
            } else if (code == 403) {
                // The 403 subcases look for quoted codes in the body, and the first match wins; a
                // 403 with none of them keeps the defaults.
                if (details.orEmpty().contains("\"10013\"", true)) {
                    alternateErrorCode = 10013
                    messageId = StringIds.authorizationRestrictedError
                    category = ErrorKind.AUTHORIZATION_RESTRICTIONS
                } else if (details.orEmpty().contains("\"10008\"", true)) {
                    alternateErrorCode = 10008
                    messageId = StringIds.authorizationRestrictedError
                    category = ErrorKind.AUTHORIZATION_RESTRICTIONS
                } else if (details.orEmpty().contains("\"40002\"", true)) {
                    messageId = StringIds.accessBlockedError
                    category = ErrorKind.AUTHORIZATION
                }
            } else if (code == 404) {
                message += " Notebook id does not exists"
                category = ErrorKind.INVALID_DESTINATION
                messageId = StringIds.invalidDestinationError
            } else if (code == 413 || (code == 500 && details.orEmpty().contains("customErrors"))) {
                message += " Max upload size exceeded"
                category = ErrorKind.MAX_SIZE_REACHED
                messageId = StringIds.maxSizeReachedError
            } else if (code == 507 || e.message.orEmpty().contains("\"30101\"") || e.content.orEmpty().contains("\"30101\"")) {
                messageId = StringIds.insufficientStorageError
                category = ErrorKind.INVALID
            } else if (e.message.orEmpty().contains("\"30105\"") || e.content.orEmpty().contains("\"30105\"")) {
                category = ErrorKind.AUTHORIZATION
                messageId = StringIds.accountAuthorizationError
            }

            Timber.e(e, message)

            // The reported code is the alternate when one was set, otherwise the HTTP status; a
            // 403 whose body has "10013" is reported as 10013.
            errorReport.setException(e).setCategory(category).setMessage(message).setCode(alternateErrorCode.takeUnless { it == 0 } ?: code)
            // The message id is set only when a branch chose one, so the report otherwise keeps
            // whatever id it already has.
            if (messageId != 0) {
                errorReport.setMessageId(messageId)
            }
        } else if (
            e is EOFException ||
            e is SocketTimeoutException ||
            e is SSLException ||
            e is UnknownHostException ||
            e is ProtocolException
        ) {
            // Socket, TLS, DNS, protocol and early end-of-stream failures are all shown as
            // connection errors under the TIMEOUT category.
            val message = "${e.javaClass.simpleName} ${e.message}"
            Timber.e(e, message)
            errorReport.setException(e).setCategory(ErrorKind.TIMEOUT).setMessageId(StringIds.connectionError).setMessage(message)
        } else {
            // Every other throwable is reported as unknown, with no message text set.
            Timber.e(e, "unknown error occurred")
            errorReport.setException(e).setCategory(ErrorKind.UNKNOWN).setMessageId(StringIds.unknownError)
        }
    }

    fun getUser(api: ApiClient): User {
        val url = "https://graph.microsoft.com/v1.0/me/"
        val content = api.execute(WebUtil.getRequestFromUrl(url))
        return runCatching { JsonUtil.createGson().fromJson(content, object : TypeToken<User>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")
    }

    /**
     * Any failure, whether network, HTTP or parsing, also returns true, so the result does not
     * separate an empty organization list from a failed request.
     */
    fun isOrganizationEmpty(api: ApiClient): Boolean {
        return try {
            getOrganization(api).value.isEmpty()
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * Personal accounts use the fixed notebooks endpoint and ignore urls; otherwise null and empty
     * urls are dropped. Each target is fully paged and the results are concatenated in target
     * order, with no targets giving an empty Items. Because map is eager, one failing target
     * aborts the whole listing.
     */
    fun listNotebooks(api: ApiClient, isPersonal: Boolean, urls: List<String?>): Items {
        val targets =
            if (isPersonal) listOf("https://graph.microsoft.com/v1.0/me/onenote/notebooks")
            else urls.filterNotNull().filter { it.isNotEmpty() }
        return targets.map { url ->
            val content = api.execute(WebUtil.getRequestFromUrl(url))
            val page = runCatching { JsonUtil.createGson().fromJson<Items>(content, object : TypeToken<Items>() {}) }
                .onFailure { Timber.e(it, "failed to get object: $content") }
                .getOrNull() ?: throw IOException("unable to parse data: $content")

            fetchAllPages(page, api)
        }.reduceOrNull { a, b -> mergeItems(a, b) } ?: Items()
    }

    /**
     * Picks the URL a page should be posted to: an empty id gives the default pages endpoint, a
     * /pages URL is used as is, and a /sections URL is searched for the fixed section name, which
     * is created when missing.
     */
    fun resolvePagesUrl(api: ApiClient, folderId: String?): String {
        val fallbackTarget = "https://graph.microsoft.com/v1.0/me/onenote/pages"

        if (folderId.isNullOrEmpty()) {
            return fallbackTarget
        }
        if (folderId.endsWith("/pages")) {
            return folderId
        }
        if (folderId.endsWith("/sections")) {
            val sections = api.execute(WebUtil.getRequestFromUrl(folderId))
            val page = runCatching { JsonUtil.createGson().fromJson<Items>(sections, object : TypeToken<Items>() {}) }
                .onFailure { Timber.e(it, "failed to get object: $sections") }
                .getOrNull() ?: throw IOException("unable to parse data: $sections")
            // The name match ignores case, the first non-empty pagesUrl wins, and only the first
            // page of the sections response is searched.
            val target = page.value
                .filter { "Rocketbook".equals(it.displayName, true) }
                .mapNotNull { it.pagesUrl }
                .firstOrNull { it.isNotEmpty() }

            if (target != null) {
                return target
            }
            // HTTP errors propagate to the caller, while any other failure while creating the
            // section is logged and the default endpoint is returned.
            val section = try {
                createSection(api, folderId, "Rocketbook")
            } catch (e: WebUtil.HttpException) {
                // HTTP failures are passed on to the caller
                throw e
            } catch (e: Throwable) {
                // anything else is logged and the default pages endpoint is used
                Timber.e(OneNoteException(e.message, cause = e), "Unable to create Rocketbook section in notebook")
                return fallbackTarget
            }
            // A created section without pagesUrl is turned into an IOException.
            return section.pagesUrl ?: throw IOException("createSection returned a null Item")
        }
        // Any other id shape is logged and the default endpoint is used.
        Timber.e(IOException("folderId endpoint not valid"), "folderId endpoint not valid: $folderId")
        return fallbackTarget
    }

    /**
     * & is replaced first so the entities added by the later replacements are not escaped again;
     * single quotes pass through unchanged, and a null input becomes the text null via toString.
     */
    private fun escapeXml(s: String?): String =
        s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * Uploads a presentation (one HTML page) to OneNote. Each [TransferItem] becomes a part of the
     * multipart body and is referenced from the HTML by `name:part_<index>`.
     */
    fun uploadPresentation(api: ApiClient, sectionsUrl: String?, name: String?, transfers: List<TransferItem>): UploadResponse {
        // A null or empty sectionsUrl falls back to the default pages endpoint.
        val targetUrl = sectionsUrl.takeUnless { it.isNullOrEmpty() } ?: "https://graph.microsoft.com/v1.0/me/onenote/pages"
        val date = currentTimestamp()
        val html = buildString {
            append("<html><head>")
            append("<title>").append(escapeXml(name)).append("</title>")
            append("<meta name=\"created\" content=\"").append(date).append("\" />")
            append("</head><body>")

            // The index ties each HTML reference to its multipart part, so part_0 in the markup
            // refers to the first TransferItem's part.
            transfers.forEachIndexed { index, item ->
                val ext = FileUtil.getMimeType(item.source)
                val partName = "part_$index"

                when {
                    // The branch follows the MIME type suffix: image/png becomes an inline image,
                    // application/pdf becomes an attachment plus a rendered image via
                    // data-render-src, and anything else becomes an attachment only.
                    ext.endsWith("png") || ext.endsWith("jpg") || ext.endsWith("jpeg") -> {
                        append("<img src=\"name:").append(partName).append("\" alt=\"Rocketbook Page\" width=\"100%\" />")
                    }
                    ext.endsWith("pdf") -> {
                        append("<object data-attachment=\"").append(escapeXml(item.name)).append("\" data=\"name:").append(partName).append("\" type=\"application/pdf\" />")
                            .append("<br/>")
                        append("<img data-render-src=\"name:").append(partName).append("\" alt=\"Rocketbook Page\" width=\"100%\" />")
                    }
                    else -> {
                        append("<object data-attachment=\"").append(escapeXml(item.name)).append("\" data=\"name:").append(partName).append("\"/>")
                    }
                }

                append("<br/>")
            }

            append("</body></html>")
        }

        // The parts are added in the same index order as the HTML loop, so every name:part_N
        // reference has a matching form part.
        val body = MultipartBody.Builder("__END_OF_PART__").setType(MultipartBody.FORM).apply {
            transfers.forEachIndexed { index, item ->
                val ext = FileUtil.getMimeType(item.source)
                val partName = "part_$index"
                addPart(MultipartBody.Part.createFormData(
                    partName,
                    item.name,
                    item.source.asRequestBody(ext.toMediaType())
                ))
            }
            // The HTML goes in a part named Presentation; with a null file name it is sent as a
            // plain form field of type application/xhtml+xml.
            addFormDataPart(
                "Presentation",
                null,
                html.toByteArray().toRequestBody("application/xhtml+xml".toMediaType())
            )
        }.build()

        val post = WebUtil.postToUrl(targetUrl, content = body)
        val content = api.execute(post)

        // The created page's id and self link are parsed from the response, and an unparseable
        // body becomes IOException.
        return runCatching { JsonUtil.createGson().fromJson(content, object : TypeToken<UploadResponse>() {}) }
            .onFailure { Timber.e(it, "failed to get object: $content") }
            .getOrNull() ?: throw IOException("unable to parse data: $content")
    }
}
