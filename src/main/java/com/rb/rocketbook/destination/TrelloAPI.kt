package com.rb.rocketbook.destination

import androidx.annotation.Keep
import auth.OAuthSigner
import auth.OAuthToken
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import extensions.suffix
import extensions.toLinkedList
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.ErrorKind
import unnamed.ErrorReport
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Wrappers over the Trello REST endpoints. Each call parses the response with Gson and turns any
 * parse failure into an IOException that carries the raw body.
 */
object TrelloAPI {
    fun createBoard(api: ApiClient, name: String): Board {
        val url = "https://api.trello.com/1/boards".toHttpUrl().newBuilder()
            .addQueryParameter("name", name)
            .build()

        val response = api.execute(WebUtil.postEmpty(url))
        val gson = JsonUtil.gson()
        // Gson can also return null, for example on an empty body, and the elvis below treats that
        // the same as a thrown parse error.
        val result = runCatching { gson.fromJson(response, BoardTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    @Throws(IOException::class)
    fun createLabel(api: ApiClient, boardId: String, name: String, color: LabelColor?): Label {
        val url = "https://api.trello.com/1/labels".toHttpUrl().newBuilder()
            .addQueryParameter("name", name)
            .addQueryParameter("idBoard", boardId)
            .apply {
                // With no color, or a color whose value is null, no color parameter is sent at
                // all.
                color?.value?.let {
                    addQueryParameter("color", it)
                }
            }
            .build()

        val response = api.execute(WebUtil.postEmpty(url))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, TrelloLabelTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    fun createList(api: ApiClient, name: String, boardId: String): List {
        val url = "https://api.trello.com/1/lists".toHttpUrl().newBuilder()
            .addQueryParameter("name", name)
            .addQueryParameter("idBoard", boardId)
            .build()

        val response = api.execute(WebUtil.postEmpty(url))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, ListTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    @Throws(IOException::class)
    fun createCard(api: ApiClient, file: File, name: String, listId: String, labels: Collection<String>?): Card {
        // An empty collection joins to "", which takeIf turns into null so no empty idLabels
        // parameter is sent. For example, ids a1 and b2 become "a1,b2".
        val labelIds = labels?.joinToString(",")?.takeIf { it.isNotEmpty() }
        val url = "https://api.trello.com/1/cards".toHttpUrl().newBuilder()
            .addQueryParameter("name", name)
            .addQueryParameter("idList", listId)
            .apply {
                labelIds?.let {
                    addQueryParameter("idLabels", it)
                }
            }
            .build()

        val mimeType = FileUtil.getMimeType(file)
        // The argument is the multipart boundary, so every upload uses this same separator.
        val body = MultipartBody.Builder("__END_OF_PART__")
            .setType(MultipartBody.FORM)
            .addPart(
                MultipartBody.Part.createFormData(
                    "fileSource",
                    "$name${file.suffix}",
                    file.asRequestBody(mimeType.toMediaType())
                )
            )
            .build()

        val response = api.execute(WebUtil.post(url, content = body))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, CardTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
     * value is the string sent as the color parameter and compared against Label.color. hexValue
     * is not used by any request here.
     */
    enum class LabelColor(val value: String, val hexValue: String) {
        Black("black", "#8590a2"),
        BlackDark("black_dark", "#626f86"),
        BlackLight("black_light", "#dcdfe4"),
        Blue("blue", "#579dff"),
        BlueDark("blue_dark", "#0c66e4"),
        BlueLight("blue_light", "#cce0ff"),
        Green("green", "#4bce97"),
        GreenDark("green_dark", "#1f845a"),
        GreenLight("green_light", "#baf3db"),
        Lime("lime", "#94c748"),
        LimeDark("lime_dark", "#5b7f24"),
        LimeLight("lime_light", "#d3f1a7"),
        Orange("orange", "#faa53d"),
        OrangeDark("orange_dark", "#b65c02"),
        OrangeLight("orange_light", "#ffe2bd"),
        Pink("pink", "#e774bb"),
        PinkDark("pink_dark", "#ae4787"),
        PinkLight("pink_light", "#fdd0ec"),
        Purple("purple", "#9f8fef"),
        PurpleDark("purple_dark", "#6e5dc6"),
        PurpleLight("purple_light", "#dfd8fd"),
        Red("red", "#f87462"),
        RedDark("red_dark", "#ca3521"),
        RedLight("red_light", "#ffd2cc"),
        Sky("sky", "#60c6d2"),
        SkyBlue("sky_dark", "#1d7f8c"),
        SkyLight("sky_light", "#c1f0f5"),
        Yellow("yellow", "#e2b203"),
        YellowDark("yellow_dark", "#946f00"),
        YellowLight("yellow_light", "#f8e6a0"),
    }

    /**
     * A null receiver gives null, meaning no color. The when is used as an expression, so a new
     * Native.Color constant fails to compile until it is mapped here. Only base shades are
     * produced, never the dark or light variants.
     */
    fun Native.Color?.toLabelColor(): LabelColor? {
        val self = this ?: return null
        return when (self) {
            Native.Color.BLACK -> LabelColor.Black
            Native.Color.BLUE -> LabelColor.Blue
            Native.Color.GREEN -> LabelColor.Green
            Native.Color.ORANGE -> LabelColor.Orange
            Native.Color.PINK -> LabelColor.Pink
            Native.Color.PURPLE -> LabelColor.Purple
            Native.Color.RED -> LabelColor.Red
        }
    }

    @Keep
    enum class Type {
        None,
        Board,
        List,
        Card,
        Label
    }

    @Keep
    open class Item(val id: String, val name: String? = null) {
        /**
         * type is a getter with no backing field, so Gson never reads or sets it. Subclasses
         * override it to tag themselves.
         */
        open val type
            get() = Type.None
    }

    @Keep
    class Board(id: String, name: String? = null) : Item(id, name) {
        override val type
            get() = Type.Board
    }

    @Keep
    open class BoardItem(id: String, name: String? = null, val idBoard: String? = null) : Item(id, name)

    /**
     * Throws IOException when the body does not parse as a label array.
     */
    @Throws(IOException::class)
    fun getBoardLabels(api: ApiClient, boardId: String): kotlin.collections.List<Label> {
        val response = api.execute(WebUtil.getRequestFromUrl("https://api.trello.com/1/boards/$boardId/labels"))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, LabelsTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
     * Only open boards are requested, so closed boards never appear in the result.
     */
    fun getBoards(api: ApiClient): kotlin.collections.List<Board> {
        val url = "https://api.trello.com/1/members/me/boards".toHttpUrl().newBuilder()
            .addQueryParameter("filter", "open")
            .build()

        val response = api.execute(WebUtil.getRequest(url))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, BoardsTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    fun getBoardLists(api: ApiClient, boardId: String): kotlin.collections.List<List> {
        val url = "https://api.trello.com/1/boards/$boardId/lists".toHttpUrl().newBuilder()
            .addQueryParameter("filter", "open")
            .build()

        val response = api.execute(WebUtil.getRequest(url))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, ListsTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
     * Used to find the board that owns a list, through idBoard.
     */
    @Throws(IOException::class)
    fun getList(api: ApiClient, listId: String): List {
        val response = api.execute(WebUtil.getRequestFromUrl("https://api.trello.com/1/lists/$listId"))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, SingleListTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    @Keep
    open class ListItem(id: String, name: String? = null, idBoard: String? = null, val idList: String? = null)
        : BoardItem(id, name, idBoard)

    @Keep
    class Label(id: String, name: String? = null, idList: String? = null, val color: String? = null)
        : BoardItem(id, name, idList) {
        override val type
            get() = Type.Label
    }

    @Keep
    class List(id: String, name: String? = null, idList: String? = null)
        : BoardItem(id, name, idList) {
        override val type
            get() = Type.List
    }

    @Keep
    class Card(id: String, name: String? = null, idBoard: String? = null, idList: String? = null, val idLabels: Array<String>? = null)
        : ListItem(id, name, idBoard, idList) {
        override val type
            get() = Type.Card
    }

    @Keep
    data class User(
        val id: String? = null,
        val fullName: String? = null,
        val username: String? = null,
        val email: String? = null
    )

    /**
     * members/me resolves to the member whose token authorizes the request.
     */
    fun getCurrentUser(api: ApiClient): User {
        val response = api.execute(WebUtil.getRequestFromUrl("https://api.trello.com/1/members/me/"))
        val gson = JsonUtil.gson()
        val result = runCatching { gson.fromJson(response, TrelloUserTypeToken()) }
        result.exceptionOrNull()?.let { Logger.e(it, "failed to get object: $response") }
        return result.getOrNull() ?: throw IOException("unable to parse data: $response")
    }

    /**
     * For each name, reuses a board label with that name, and with the same color when one is
     * given; otherwise it creates the label. Returns null when there are no names and no color, or
     * when the list has no board id. Labels that fail to create are dropped, so the result can be
     * smaller than the input, and duplicate names collapse in the Set.
     */
    @Throws(IOException::class)
    fun getOrCreateLabelIds(api: ApiClient, listId: String, labels: Collection<String>?, color: LabelColor?): Set<String>? {
        // With only a color, this looks up or creates a label with an empty name. For example,
        // labels=null with color=Red gives the id of an unnamed red label.
        if (labels.isNullOrEmpty()) return if (color != null) getOrCreateLabelIds(api, listId, listOf(""), color) else null
        val boardId = getList(api, listId).idBoard ?: return null
        // This is a mutable copy, so labels created below are matched by later names. A name
        // repeated in labels reuses the first creation instead of creating a second label.
        val boardLabels = getBoardLabels(api, boardId).toLinkedList()
        return labels.mapNotNull { labelName ->
            val boardLabel = boardLabels.firstOrNull { label -> label.name == labelName && (color == null || label.color == color.value) }
            if (boardLabel == null) {
                // Any failure here, network errors included, is swallowed so one label cannot stop
                // the rest.
                runCatching {
                    createLabel(api, boardId, labelName, color)
                }
                    .onSuccess(boardLabels::add)
                    .getOrNull()
            }
            else {
                boardLabel
            }
        }
            .map(Label::id)
            .toSet()
    }

    class TrelloException(message: String?, cause: Throwable?) : IOException(message, cause)

    /**
     * The header carries only the consumer key and the token.
     */
    class OAuthAuthorizer internal constructor(private val apiKey: String) : OAuthSigner.Base() {
        override fun OAuthToken.authorizationHeader(): String {
            val token = token()
            return "OAuth oauth_consumer_key=\"$apiKey\", oauth_token=\"$token\""
        }
    }

    /**
     * Fills errorReport with a category, status and optional user message. Only failures left
     * unclassified are logged with a TrelloException cause: an unmapped status, a 400 that does
     * not mention a missing board, or a non-network exception. Everything else is logged with a
     * null throwable.
     */
    fun reportError(errorReport: ErrorReport, e: Throwable) {
        val description = "${e.javaClass.simpleName} ${e.message}"
        val innerException = when (e) {
            is WebUtil.HttpException -> {
                val message = e.toString()
                val detail = e.content
                // unmapped status codes keep the timeout category
                var category = ErrorKind.TIMEOUT
                val status = e.code
                var messageId = 0
                var inner: Throwable? = null
                when (status) {
                    400 -> {
                        // This is a substring match on the response body. Any other 400 wording
                        // falls through to INVALID.
                        if ("could not find the board" in detail) {
                            category = ErrorKind.AUTHORIZATION
                            messageId = R.string.error_board_not_found
                        }
                        else {
                            category = ErrorKind.INVALID
                            inner = e
                        }
                    }
                    401 -> {
                        category = ErrorKind.AUTHORIZATION
                        // A 401 without "invalid token" in the body gets no user message.
                        if ("invalid token" in detail) messageId = R.string.error_invalid_token
                    }
                    403 -> category = ErrorKind.FORBIDDEN
                    404 -> category = ErrorKind.INVALID
                    413 -> {
                        category = ErrorKind.INVALID
                        messageId = R.string.error_file_too_large
                    }
                    else -> inner = e
                }
                errorReport.setException(e)
                    .setCategory(category)
                    .setCode(status)
                    .setMessage(message)
                // 0 means no message was chosen, so those HTTP failures carry no user message.
                if (messageId != 0) errorReport.setMessageId(messageId)
                inner
            }
            is EOFException, is SocketTimeoutException, is SSLException, is UnknownHostException, is ProtocolException -> {
                errorReport.setException(e)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_connection)
                    .setMessage(description)
                null
            }
            else -> {
                errorReport.setException(e)
                    .setCategory(ErrorKind.UNKNOWN)
                    .setMessageId(R.string.error_unknown)
                    .setMessage(description)
                e
            }
        }
        // Null when the error was fully classified, so the log entry then has no throwable.
        val exception = innerException?.let { TrelloException(e.message, innerException) }
        Logger.e(exception, "The following error occurred: $e")
    }
}
