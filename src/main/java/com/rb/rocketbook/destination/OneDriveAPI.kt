/*
 * Wraps a few Microsoft Graph OneDrive calls: reading the user and organization, listing folders,
 * creating folders and uploading files, plus turning failures into an ErrorReport. Each Graph call
 * sends a request built by WebUtil through the given ApiClient and parses the body with Gson into
 * one of the nested classes. When parsing yields nothing it logs the raw body and throws
 * IOException. Listing follows each next-page link until none is left, can merge in items shared
 * with the user, and keeps only folders. Item.baseUrl produces the folder URL that listItems,
 * uploadFile and createFolder take as their folder argument, where null means the drive root.
 */
package com.rb.rocketbook.destination

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import logging.Logger
import com.rb.rocketbook.R.string as StringIds
import strings.StringUtil
import unnamed.ErrorKind as SyncErrorType
import unnamed.ErrorReport
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object OneDriveAPI {

    /**
     * Base for every Graph URL here except organization; DRIVE and ROOT extend it, and
     * Item.baseUrl appends drives/<driveId>/items/<id> to it.
     */
    private const val ME = "https://graph.microsoft.com/v1.0/me/"
    private const val DRIVE = "${ME}drive/"
    /**
     * Default folder URL for listItems and createFolder when they get a null folder; appending
     * /children lists or creates inside the root.
     */
    const val ROOT = "${DRIVE}root"

    private const val CHILDREN = "children"
    private const val SHARED = "sharedWithMe"

    /**
     * Returns a copy holding only the items that match p; nextPageUrl is left unchanged.
     */
    private fun filterItems(v: Items, p: (Item) -> Boolean) = v.copy(value = v.value.filter(p))

    /**
     * Parent items come first, then child items; nextPageUrl stays the parent's unless
     * alwaysUseChild is set. fetchRemainingPages needs that flag so the merged value points past
     * the page it just fetched.
     */
    private fun mergeItems(parent: Items, child: Items, alwaysUseChild: Boolean = false) =
        parent.copy(
            value = parent.value + child.value,
            nextPageUrl = if (alwaysUseChild) { child.nextPageUrl } else { parent.nextPageUrl }
        )

    /**
     * Recurses until a page has no next link, so the result's nextPageUrl ends null or empty. For
     * example, pages of 200, 200 and 50 items linked by two next links become one Items of 450.
     * Recursion depth grows with the page count, and one failed or unparsable page aborts the
     * whole fetch with an exception.
     */
    @Throws(IOException::class)
    private fun fetchRemainingPages(v: Items, api: ApiClient): Items {
        val nextPageUrl = v.nextPageUrl
        if (nextPageUrl.isNullOrEmpty()) return v
        val response = api.execute(
            WebUtil.getRequestFromUrl(nextPageUrl)
        )
        // Gson returns null for empty input and throws on malformed JSON; both cases end in the
        // IOException below, after the raw body is logged.
        val parsed = kotlin.runCatching { JsonUtil.gson().fromJson(response, object : TypeToken<Items>() {}) }
        parsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        val result = parsed.getOrNull() ?: throw IOException("unable to parse data: $response")
        return fetchRemainingPages(mergeItems(v, result, true), api)
    }

    @Keep
    data class User(
        val id: String,
        val userPrincipalName: String? = null
    )

    /**
    Get user who logged in
    @return [User]
     */
    fun getUser(api: ApiClient): User {
        val response = api.execute(
            WebUtil.getRequestFromUrl(ME)
        )
        val parsed = kotlin.runCatching { JsonUtil.gson().fromJson(response, object : TypeToken<User>() {}) }
        parsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    @Keep
    data class Organization(
        val value: List<Value> = emptyList()
    ) {
        @Keep
        data class Value(
            val id: String,
            val displayName: String? = null
        )
    }

    /**
    Get organization to check if a user has one
     */
    @Throws(IOException::class)
    fun getOrganization(api: ApiClient): Organization {
        // isPersonalAccount treats an empty value list in this result as a personal account.
        val response = api.execute(
            WebUtil.getRequestFromUrl("https://graph.microsoft.com/v1.0/organization")
        )
        val parsed = kotlin.runCatching { JsonUtil.gson().fromJson(response, object : TypeToken<Organization>() {}) }
        parsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    // true when no organization is returned, or when the lookup fails
    fun isPersonalAccount(api: ApiClient): Boolean =
        kotlin.runCatching { getOrganization(api) }
            .map { it.value.isEmpty() }
            .getOrDefault(true)

    /**
     * An Item is treated as a folder when this object is present; childCount is parsed but not
     * read in this file.
     */
    @Keep
    data class Folder(
        val childCount: Int? = null
    )

    /**
    Generic file/folder object to parse json into
    @property id item id
    @property parentReference parent info for a file/folder
    @property folder folder specific info for a folder
    @property remoteItem is this defined if its a shared folder/file
     */
    @Keep
    data class Item(
        val id: String,
        val name: String? = null,
        val folder: Folder? = null,
        val parentReference: ParentReference? = null,
        val remoteItem: Item? = null
    ) {
        /**
         * @return true if this item is shared
         */
        val isShared: Boolean get() = remoteItem != null

        /**
         * @return url to call to get children
         */
        val baseUrl: String get() {
            // A shared item is addressed through its remoteItem, which carries the target's own id
            // and drive. parentReference must be present or the !! throws NullPointerException.
            // For id X in drive D the result is .../me/drives/D/items/X.
            val remoteItem = (remoteItem ?: this)
            val id = remoteItem.id
            val driveId = remoteItem.parentReference!!.driveId
            return "${ME}drives/$driveId/items/$id"
        }
    }

    /**
    Wrapper for response from a onedrive item list call
    @property value the list of response containing [Item]
     */
    @Keep
    data class Items(
        val value: List<Item> = emptyList(),
        @SerializedName("@odata.nextLink")
        val nextPageUrl: String? = null
    )

    /**
     * Holds the driveId that baseUrl needs to address an item within its own drive.
     */
    @Keep
    data class ParentReference(
        val driveId: String? = null
    )

    /**
    Get list of items (file/folder) for the given folder
    @param folderBaseUrl item base url for folder to get list of items for
    @return [Items]
     */
    fun listItems(api: ApiClient, folderBaseUrl: String?, nextPageUrl: String?, checkShared: Boolean): Items {
        /**
         * Only null falls back to ROOT; uploadFile, unlike this, also maps an empty string to the
         * root.
         */
        val baseUrl: String = folderBaseUrl ?: ROOT
        /**
         * A non-empty nextPageUrl starts from that page instead of the first, but
         * fetchRemainingPages below still pulls every later page.
         */
        val url = if (nextPageUrl.isNullOrEmpty()) {
            "$baseUrl/$CHILDREN"
        } else {
            nextPageUrl
        }

        val response = api.execute(
            WebUtil.getRequestFromUrl(url)
        )
        val parsed = kotlin.runCatching { JsonUtil.gson().fromJson(response, object : TypeToken<Items>() {}) }
        parsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        var result = parsed.getOrNull() ?: throw IOException("unable to parse data: $response")

        // get all children pages
        result = fetchRemainingPages(result, api)

        // if we are checking for shared items
        if (checkShared) {
            // get all pages from shared
            kotlin.runCatching {
                // The outer runCatching swallows any failure while fetching or parsing the shared
                // list, including a failed later page, so the call still returns the folder's own
                // items. The merge keeps the folder listing's nextPageUrl because mergeItems runs
                // without alwaysUseChild.
                val sharedResponse = api.execute(
                    WebUtil.getRequestFromUrl("${DRIVE}$SHARED")
                )
                val sharedParsed = kotlin.runCatching {
                    JsonUtil.gson().fromJson(sharedResponse, object : TypeToken<Items>() {})
                }
                sharedParsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $sharedResponse") }
                val sharedResult = sharedParsed.getOrNull()
                    ?: throw IOException("unable to parse data: $sharedResponse")

                fetchRemainingPages(sharedResult, api)
            }.getOrNull()?.also { sharedResult ->
                result = mergeItems(result, sharedResult)
            }
        }

        /**
         * A shared item carries its folder object on remoteItem, so the test checks there first;
         * files are dropped. An empty list is returned as it is.
         */
        return if (result.value.isNotEmpty()) { // keep only folders
            filterItems(result) { (it.remoteItem ?: it).folder != null }
        } else {
            result
        }
    }

    @Keep
    open class UploadItem(
        val name: String,
        @SerializedName("@microsoft.graph.conflictBehavior")
        val conflictBehavior: String = "rename"
    )

    /**
     * Nests the UploadItem under an item key, the shape in which the createUploadSession body is
     * sent.
     */
    @Keep
    class UploadItemRequest(
        name: String
    ) {
        val item = UploadItem(name)
    }

    /**
     * Fields start empty and Gson fills them; only uploadUrl is read in this file.
     */
    @Keep
    class UploadSessionResponse {
        val uploadUrl: String = ""
        val expirationDateTime: String = ""
    }

    class OneDriveUploadException(message: String): RuntimeException(message)

    @Keep
    data class FileUploadResponse(
        var id: String? = null,
        var name: String? = null
    )

    /**
    Uploads file to appropriate parent reference id and/or folder through an upload session.
    @param file file to upload
    @param name name for file
    @param folderBaseUrl item base url for folder to upload to
    @return [FileUploadResponse]
     */
    @Throws(IOException::class)
    fun uploadFile(api: ApiClient, file: File, name: String, folderBaseUrl: String?): FileUploadResponse {
        /**
         * The name is trimmed and sanitized once, so the URL path and the JSON body carry the same
         * name.
         */
        val finalName = StringUtil.sanitizeName(name.trim())
        /**
         * Null or empty selects the drive root through items/root. The session URL uses path
         * addressing: for folder F and name a.pdf it is F:/a.pdf:/createUploadSession.
         */
        val parentReferenceBaseUrl = if (folderBaseUrl.isNullOrEmpty()) {
            "${DRIVE}items/root"
        } else {
            folderBaseUrl
        }

        // Creates upload session
        val sessionResponse = api.execute(
            WebUtil.postToUrl(
                url = "$parentReferenceBaseUrl:/${finalName}:/createUploadSession",
                content = WebUtil.toJsonBody(
                    UploadItemRequest(
                        name = finalName
                    )
                )
            )
        )
        val sessionParsed = kotlin.runCatching {
            JsonUtil.gson().fromJson(sessionResponse, object : TypeToken<UploadSessionResponse>() {})
        }
        sessionParsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $sessionResponse") }
        val uploadSessionResponse = sessionParsed.getOrNull()
            ?: throw IOException("unable to parse data: $sessionResponse")
        /**
         * A parsed response with an empty uploadUrl has nowhere to send the bytes, so it fails
         * here before any PUT.
         */
        if (uploadSessionResponse.uploadUrl.isEmpty()) {
            throw OneDriveUploadException("UploadSessionResponse.uploadUrl is empty")
        }

        // the whole file is sent to the session as a single range
        val contentLength = file.length()
        /**
         * For a 1000-byte file this yields bytes 0-999/1000, matching the Content-Length of 1000.
         */
        val contentRange = "bytes 0-${contentLength - 1}/$contentLength"
        /**
         * Content-Range and Content-Length are added to the headers from api.headers(); the media
         * type comes from WebUtil's mediaTypeOf extension on the file.
         */
        val uploadResponse = api.execute(
            WebUtil.putFileToUrl(
                url = uploadSessionResponse.uploadUrl,
                headers = api.headers().newBuilder()
                    .add("Content-Range", contentRange)
                    .add("Content-Length", contentLength.toString())
                    .build(),
                content = file,
                mediaType = with(WebUtil) { file.mediaTypeOf() }
            )
        )
        val uploadParsed = kotlin.runCatching {
            JsonUtil.gson().fromJson(uploadResponse, object : TypeToken<FileUploadResponse>() {})
        }
        uploadParsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $uploadResponse") }
        /**
         * The final PUT response is parsed as the created file's id and name.
         */
        return uploadParsed.getOrNull() ?: throw IOException("unable to parse data: $uploadResponse")
    }

    /**
     * Serializes name, conflictBehavior fail and an empty folder object, which marks the new item
     * as a folder. Because of fail, an existing name produces an error instead of a renamed
     * folder.
     */
    @Keep
    class CreateFolder(
        name: String
    ) : UploadItem(name, "fail") {
        val folder = Folder() // defines folder
    }

    /**
    Create folder inside of current folder
     @param currentFolderBaseUrl item base url for folder to create in
     @param name name of folder to create
     @return [Item] object returned by OneDriveAPI
     */
    fun createFolder(api: ApiClient, currentFolderBaseUrl: String?, name: String): Item {
        val finalFolderName = StringUtil.sanitizeName(name.trim())
        // Only null falls back to ROOT; the folder is created by POSTing to the children URL of
        // that folder.
        val correctFolderBaseUrl = currentFolderBaseUrl ?: ROOT

        val response = api.execute(
            WebUtil.postToUrl(
                url = "${correctFolderBaseUrl}/${CHILDREN}",
                content = WebUtil.toJsonBody(CreateFolder(finalFolderName))
            )
        )
        val parsed = kotlin.runCatching { JsonUtil.gson().fromJson(response, object : TypeToken<Item>() {}) }
        parsed.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return parsed.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
    Convert an error exception into an error report.
    @param errorReport object to add error information to
    @param e the failure to report
     */
    fun reportError(errorReport: ErrorReport, e: Throwable): Unit = with(errorReport) {
        // Fills errorReport by failure type. HTTP errors map by status code and body, the listed
        // network exceptions and EOFException become timeouts, and anything else is UNKNOWN.
        when (e) {
            is WebUtil.HttpException -> {
                val errorMessage: String = e.toString()
                var messageId: Int
                var error: Throwable?
                var category: SyncErrorType
                val content = e.content

                // Each status picks a category and a message id, and error decides whether a
                // throwable is logged. For example, 400 with invalid_grant in the body gives
                // INVALID with RELINK_ACCOUNT, while a plain 400 gives AUTHORIZATION with the same
                // message. Unlisted statuses fall to TIMEOUT with messageId 0, meaning no message
                // id is set.
                when (e.code) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        if (content.contains("invalid_grant")) {
                            error = e // log
                            category = SyncErrorType.INVALID
                            messageId = StringIds.RELINK_ACCOUNT
                        } else {
                            error = null
                            category = SyncErrorType.AUTHORIZATION
                            messageId = StringIds.RELINK_ACCOUNT
                        }
                    }
                    HttpURLConnection.HTTP_CONFLICT -> {
                        error = null
                        category = SyncErrorType.INVALID
                        messageId = StringIds.ITEM_ALREADY_EXISTS
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        error = null
                        category = SyncErrorType.INVALID
                        messageId = StringIds.ITEM_NOT_FOUND
                    }
                    HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> {
                        error = e // log
                        category = SyncErrorType.INVALID
                        messageId = StringIds.FILE_TOO_LARGE
                    }
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        error = null
                        category = SyncErrorType.AUTHORIZATION
                        messageId = StringIds.RELINK_ACCOUNT
                    }
                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        error = null
                        category = SyncErrorType.FORBIDDEN
                        messageId = StringIds.ACCESS_FORBIDDEN
                    }
                    507 -> { // insufficient storage
                        error = null
                        category = SyncErrorType.INVALID
                        messageId = StringIds.STORAGE_FULL
                    }
                    else -> {
                        error = null
                        category = SyncErrorType.TIMEOUT
                        messageId = 0
                    }
                }

                // Codes found in the body override the status mapping for category and message id
                // but leave error as the status branch set it. When neither code appears, error
                // becomes e so the failure is logged with its throwable. For example, a 403 body
                // with neither code ends as FORBIDDEN with ACCESS_FORBIDDEN and is logged with the
                // exception.
                if (content.contains("\"30101\"")) {
                    category = SyncErrorType.INVALID
                    messageId = StringIds.STORAGE_FULL
                } else if (content.contains("\"30105\"")) {
                    category = SyncErrorType.AUTHORIZATION
                    messageId = StringIds.ACCOUNT_UNAVAILABLE
                } else {
                    error = e
                }

                // A throwable chosen for logging is wrapped in OneDriveException with the message;
                // errorReport itself still receives the original e and its status code.
                if (error != null) {
                    error = OneDriveException(errorMessage, e)
                }
                setCategory(category).setException(e).setCode(e.code).setMessage(errorMessage)
                // Zero is the marker from the unmapped-status branch, so in that case no message
                // id is written.
                if (messageId != 0) {
                    setMessageId(messageId)
                }
                Logger.e(error, errorMessage)
            }
            is EOFException -> {
                // The message text is the exception's simple class name followed by its message;
                // EOFException gets the same timeout category and message as the network failures
                // below.
                val errorMessage = "${e::class.java.simpleName} ${e.message}"
                Logger.e(e, errorMessage)
                setCategory(SyncErrorType.TIMEOUT)
                    .setException(e)
                    .setMessageId(StringIds.REQUEST_TIMED_OUT)
                    .setMessage(errorMessage) // time out request error message
            }
            is SocketTimeoutException,
            is SSLException,
            is UnknownHostException,
            is ProtocolException, -> {
                val errorMessage = "${e::class.java.simpleName} ${e.message}"
                Logger.e(e, errorMessage)
                setCategory(SyncErrorType.TIMEOUT)
                    .setException(e)
                    .setMessageId(StringIds.REQUEST_TIMED_OUT)
                    .setMessage(errorMessage) // time out request error message
            }
            else -> {
                // Only the exception, the UNKNOWN category and the generic message id are set;
                // unlike the other branches, no message text is written.
                Logger.e(e, "unknown error occurred")
                setException(e)
                    .setCategory(SyncErrorType.UNKNOWN)
                    .setMessageId(StringIds.UNKNOWN_ERROR)
            }
        }
    }

    /**
    Custom Exception to represent an OneDrive error
    @param message message to display
    @param throwable the throwable to use
     */
    class OneDriveException(message: String, throwable: Throwable?) : IOException(message, throwable)
}
