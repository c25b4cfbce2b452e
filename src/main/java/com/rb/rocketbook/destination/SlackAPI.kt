/*
 * Wraps a set of Slack Web API calls made through a SlackHttpClient, and turns every JSON reply
 * into a BaseResponse subclass through parse. In those replies, ok and error become a
 * SlackException only when the caller runs throwIfError. uploadFile chains three requests: fetch
 * an upload URL and file id, send the bytes to that URL, then complete the upload. After
 * completion it either shares the file to a resolved channel or posts a link message. listChannels
 * and listUsers walk cursor pages, merge them and retry rate-limited requests, while reportError
 * sorts thrown exceptions into ErrorReport categories. The object keeps no state between calls.
 */
package com.rb.rocketbook.destination

import androidx.annotation.Keep
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpResponseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.sleep
import http.HttpHelper
import http.NoHeaders
import com.rb.rocketbook.R.string as StringIds
import timber.log.Timber
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.io.EOFException
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.time.Duration.Companion.seconds

object SlackAPI {
  @Keep
  open class BaseResponse(
    val ok: Boolean = false,
    val error: String? = null,
    @SerializedName("response_metadata")
    val metadata: ResponseMetadata? = null,
  ) {
    /**
     * Returns quietly when ok is true; otherwise throws with the error code as the message and any
     * metadata messages joined as the cause, e.g. error "invalid_auth" with messages ["a","b"]
     * gives message "invalid_auth" and cause message "a ; b". isAuthError later matches on exactly
     * that message.
     */
    @Throws(SlackException::class)
    fun throwIfError() {
      if (ok) return
      var exception: RuntimeException? = null
      metadata?.messages?.joinToString(" ; ")?.let {
        exception = RuntimeException(it)
      }
      throw SlackException(error, exception)
    }
  }

  @Keep
  class AuthTestResponse(
    val url: String? = null,
    val team: String? = null,
    val user: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("team_id")
    val teamId: String? = null,
  ) : BaseResponse()

  @Keep
  class IdentifyResponse(
    val user: User? = null,
    val team: Team? = null,
  ) : BaseResponse()

  /**
   * Unlike most response types, ok is passed through to the base class, so listUsers can build its
   * merge accumulator with ok = true.
   */
  @Keep
  class UsersListResponse(
    ok: Boolean = false,
    val members: List<User>? = null,
  ) : BaseResponse(ok = ok)

  @Keep
  data class ResponseMetadata(
    @SerializedName("next_cursor")
    val nextCursor: String? = null,
    val messages: List<String>? = null,
  )

  @Keep
  data class Team(
    val id: String,
    val name: String? = null,
  )

  @Keep
  data class User(
    val id: String,
    val name: String? = null,
    val email: String? = null,
    val deleted: Boolean = false,
    @SerializedName("is_bot")
    val isBot: Boolean = false,
  )

  @Keep
  class FilesGetUploadURLResponse(
    @SerializedName("upload_url")
    val uploadUrl: String? = null,
    @SerializedName("file_id")
    val fileId: String? = null,
  ) : BaseResponse()

  @Keep
  class FilesCompleteUploadExternalResponse(
    val files: List<File> = emptyList(),
  ) : BaseResponse()

  @Keep
  data class File(
    val id: String? = null,
    val created: Long? = null,
    val timestamp: Long? = null,
    val name: String? = null,
    val title: String? = null,
    val mimetype: String? = null,
    val filetype: String? = null,
    val permalink: String? = null,
    @SerializedName("pretty_type")
    val prettyType: String? = null,
    val user: String? = null,
    val mode: String? = null,
    val size: Long? = null,
  )

  /**
   * Subclassing IOException lets Slack API failures travel through the same IOException paths as
   * network errors, while reportError still tells them apart by type.
   */
  class SlackException(message: String?, cause: Throwable? = null) : IOException(message, cause)

  @Keep
  class ChannelsListResponse(
    ok: Boolean = false,
    val channels: List<Channel>? = null,
  ) : BaseResponse(ok = ok)

  @Keep
  class ChannelResponse(val channel: Channel? = null) : BaseResponse()

  @Keep
  data class Channel(
    val id: String,
    val name: String? = null,
    @SerializedName("is_channel")
    val isChannel: Boolean = false,
    @SerializedName("is_group")
    val isGroup: Boolean = false,
    @SerializedName("is_private")
    val isPrivate: Boolean = false,
    @SerializedName("is_im")
    val isIm: Boolean = false,
    @SerializedName("is_mpim")
    val isMpim: Boolean = false,
    val user: String? = null,
  )

  /**
   * No throwIfError here, so a failed auth reply comes back with ok false and the caller must
   * check it.
   */
  fun authTest(api: SlackHttpClient): AuthTestResponse {
    return parse(api.get("https://slack.com/api/auth.test", null))
  }

  @Throws(IOException::class)
  fun uploadFile(api: SlackHttpClient, file: java.io.File, name: String, channelId: String): BaseResponse {
    val response = getUploadUrlExternal(api, file)
    response.throwIfError()
    // These checks throw RuntimeException rather than SlackException, so reportError files them
    // under UNKNOWN via its else branch.
    if (response.uploadUrl == null) throw RuntimeException("invalid upload_url")
    if (response.fileId == null) throw RuntimeException("invalid file_id")
    val contentType = FileUtil.getMimeType(file)
    val body = FileContent(contentType, file)
    // A null result from upload counts as a failed upload.
    api.upload(response.uploadUrl, body) ?: throw SlackException("failed to upload file")
    // Any failure while resolving, including the SlackException thrown by resolveChannelId,
    // becomes null here, and the upload then completes without channel_id.
    val resolvedChannelId = kotlin.runCatching { resolveChannelId(api, channelId) }.getOrNull()
    val external = completeUploadExternal(api, response.fileId, name, resolvedChannelId)
    external.throwIfError()
    // With a resolved channel the completion call carries channel_id, so no extra message is
    // posted.
    if (resolvedChannelId != null) return external
    // Without one, only the first completed file's permalink is used, and it is posted to the
    // unresolved channelId as a link.
    val permalink = external.files.firstOrNull()?.permalink ?: throw RuntimeException("invalid permalink")
    val post = postMessage(api, channelId, name, permalink)
    post.throwIfError()
    return post
  }

  /**
   * Every branch logs, then fills the report; only the else branch leaves the message text unset.
   */
  fun reportError(errorReport: ErrorReport, e: Throwable) {
    val throwable = e
    when (throwable) {
      is SlackException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        // Auth errors are recognised purely by the SlackException message, i.e. the error code set
        // in throwIfError.
        if (isAuthError(throwable)) {
          errorReport.setException(throwable)
            .setCategory(ErrorKind.AUTHORIZATION)
            .setMessageId(StringIds.errorAuthorization)
            .setMessage(description)
        } else {
          errorReport.setException(throwable)
            .setCategory(ErrorKind.UNKNOWN)
            .setMessageId(StringIds.errorUnknown)
            .setMessage(description)
        }
      }
      is EOFException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        errorReport.setException(throwable)
          .setCategory(ErrorKind.TIMEOUT)
          .setMessageId(StringIds.errorConnection)
          .setMessage(description)
      }
      is SocketTimeoutException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        errorReport.setException(throwable)
          .setCategory(ErrorKind.TIMEOUT)
          .setMessageId(StringIds.errorConnection)
          .setMessage(description)
      }
      is SSLException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        errorReport.setException(throwable)
          .setCategory(ErrorKind.TIMEOUT)
          .setMessageId(StringIds.errorConnection)
          .setMessage(description)
      }
      is UnknownHostException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        errorReport.setException(throwable)
          .setCategory(ErrorKind.TIMEOUT)
          .setMessageId(StringIds.errorConnection)
          .setMessage(description)
      }
      is ProtocolException -> {
        val description = "${throwable::class.java.simpleName} ${throwable.message}"
        Timber.e(throwable, description)
        errorReport.setException(throwable)
          .setCategory(ErrorKind.TIMEOUT)
          .setMessageId(StringIds.errorConnection)
          .setMessage(description)
      }
      else -> {
        Timber.e(throwable, "The following error occurred")
        errorReport.setException(throwable)
          .setCategory(ErrorKind.UNKNOWN)
          .setMessageId(StringIds.errorUnknown)
      }
    }
  }

  @Throws(IOException::class)
  private fun getUploadUrlExternal(api: SlackHttpClient, file: java.io.File): FilesGetUploadURLResponse {
    return parse(
      api.get(
        "https://slack.com/api/files.getUploadURLExternal",
        mapOf(
          "filename" to file.name,
          "length" to file.length().toString(),
        ),
      ),
    )
  }

  @Throws(IOException::class)
  private fun completeUploadExternal(
    api: SlackHttpClient,
    fileId: String,
    title: String,
    channelId: String?,
  ): FilesCompleteUploadExternalResponse {
    // A single-file list; the title shown in Slack is the name passed to uploadFile.
    val files = listOf(mapOf("id" to fileId, "title" to title))
    val data = buildMap<String, Any> {
      put("files", files)
      // channel_id is left out entirely when null rather than sent as null.
      channelId?.let { put("channel_id", it) }
    }
    return parse(
      api.post("https://slack.com/api/files.completeUploadExternal", HttpHelper.JsonBody(data), NoHeaders),
    )
  }

  @Throws(IOException::class)
  private fun postMessage(api: SlackHttpClient, channel: String, name: String, url: String): BaseResponse {
    return parse(
      api.post(
        "https://slack.com/api/chat.postMessage",
        HttpHelper.JsonBody(
          mapOf(
            "channel" to channel,
            "text" to "<$url|$name>",
          ),
        ),
        NoHeaders,
      ),
    )
  }

  @Throws(IOException::class)
  private fun getChannelInfo(api: SlackHttpClient, channelId: String): ChannelResponse {
    return parse(
      api.get(
        "https://slack.com/api/conversations.info",
        mapOf("channel" to channelId),
      ),
    )
  }

  @Throws(IOException::class)
  private fun openConversation(api: SlackHttpClient, userId: String): ChannelResponse {
    return parse(
      api.post(
        "https://slack.com/api/conversations.open",
        HttpHelper.JsonBody(mapOf("users" to userId)),
        NoHeaders,
      ),
    )
  }

  fun listChannels(api: SlackHttpClient): ChannelsListResponse {
    // Non-archived public and private conversations, up to 200 per page.
    val params = mapOf(
      "exclude_archived" to "true",
      "types" to "public_channel,private_channel",
      "limit" to "200",
    )
    // Accumulator starting as ok with no channels; each good page is appended to it.
    var result = ChannelsListResponse(ok = true)
    val cursorParams = params.toMutableMap()
    var backoffAttempts = 0
    // the merged result carries no metadata, so the cursor of the last page is kept here
    var nextCursor: String? = null
    // Holds whatever the loop ends on: the merged result, or a failing page; the cast at the end
    // relies on both being ChannelsListResponse.
    var response: BaseResponse = result
    while (true) {
      // cursorParams keeps the last cursor, so a retry after a rate limit refetches the same page.
      nextCursor?.let {
        cursorParams["cursor"] = it
      }
      val page: ChannelsListResponse = try {
        parse(api.get("https://slack.com/api/users.conversations", cursorParams))
      } catch (e: HttpResponseException) {
        // Only HTTP 429 is retried, with a one-second pause. backoffAttempts must exceed 3 to
        // rethrow, so one page gets at most five requests.
        if (e.statusCode != 429) throw e
        if (backoffAttempts > 3) throw e
        backoffAttempts++
        sleep(1.seconds)
        continue
      }
      if (!page.ok) {
        // A non-ratelimited error, or an exhausted retry budget, ends the loop with the failing
        // page, which throwIfError then raises.
        if (page.error != "ratelimited" || backoffAttempts > 3) {
          response = page
          break
        }
        backoffAttempts++
        sleep(1.seconds)
        continue
      }
      if (result.ok) {
        // Null lists count as empty, e.g. 200 channels so far plus a page of 57 gives 257.
        result = if (page.ok) {
          ChannelsListResponse(
            ok = true,
            channels = (result.channels.orEmpty() + page.channels.orEmpty()),
          )
        } else {
          page
        }
      }
      nextCursor = page.metadata?.nextCursor
      // The retry budget is per page, so it restarts after each success.
      backoffAttempts = 0
      // A null or empty next_cursor marks the last page.
      if (nextCursor.isNullOrEmpty()) {
        response = result
        break
      }
    }
    // On success this returns the merged list; otherwise it throws the failing page's error as
    // SlackException.
    return (response as ChannelsListResponse).apply { throwIfError() }
  }

  /**
   * Follows the same paging, retry and merge steps as listChannels, but over users.list and the
   * members field.
   */
  fun listUsers(api: SlackHttpClient): UsersListResponse {
    val params = mapOf(
      "limit" to "200",
    )
    var result = UsersListResponse(ok = true)
    val cursorParams = params.toMutableMap()
    var backoffAttempts = 0
    // the merged result carries no metadata, so the cursor of the last page is kept here
    var nextCursor: String? = null
    var response: BaseResponse = result
    while (true) {
      nextCursor?.let {
        cursorParams["cursor"] = it
      }
      val page: UsersListResponse = try {
        parse(api.get("https://slack.com/api/users.list", cursorParams))
      } catch (e: HttpResponseException) {
        if (e.statusCode != 429) throw e
        if (backoffAttempts > 3) throw e
        backoffAttempts++
        sleep(1.seconds)
        continue
      }
      if (!page.ok) {
        if (page.error != "ratelimited" || backoffAttempts > 3) {
          response = page
          break
        }
        backoffAttempts++
        sleep(1.seconds)
        continue
      }
      if (result.ok) {
        result = if (page.ok) {
          UsersListResponse(
            ok = true,
            members = (result.members.orEmpty() + page.members.orEmpty()),
          )
        } else {
          page
        }
      }
      nextCursor = page.metadata?.nextCursor
      backoffAttempts = 0
      if (nextCursor.isNullOrEmpty()) {
        response = result
        break
      }
    }
    return (response as UsersListResponse).apply { throwIfError() }
  }

  /**
   * Compares the whole message, ignoring case, with each code, so a null message or one with extra
   * text counts as non-auth.
   */
  private fun isAuthError(e: SlackException): Boolean = listOf(
    "not_authed",
    "invalid_auth",
    "account_inactive",
    "missing_scope",
    "token_expired",
    "token_revoked",
  ).any { it.equals(e.message, ignoreCase = true) }

  @Throws(IOException::class)
  private fun resolveChannelId(api: SlackHttpClient, channelId: String): String {
    // Tries conversations.info first. Its reply is never checked with throwIfError, so an error
    // reply just yields a null channel and falls through to conversations.open. If that reply has
    // no channel either, missing_scope is thrown. IOExceptions from either call propagate
    // unchanged.
    return getChannelInfo(api, channelId).channel?.id
      ?: (openConversation(api, channelId).channel ?: throw SlackException("missing_scope")).id
  }

  // Parses a response body with Gson; parse failures are logged and reported as IOException
  private inline fun <reified T> parse(body: String?): T {
    // A null body fails at once, before Gson is touched.
    if (body == null) throw IOException("invalid response: null")
    val gson = JsonUtil.gson()
    // The anonymous TypeToken subclass keeps T's full generic type, which a reified T alone would
    // not pass to Gson.
    val result = runCatching { gson.fromJson<T>(body, object : TypeToken<T>() {}) }
    result.exceptionOrNull()?.let {
      Timber.e(it, "failed to get object: $body")
    }
    // Both a thrown parse error and a null Gson result, e.g. from an empty body, end in this
    // IOException.
    return result.getOrNull() ?: throw IOException("unable to parse data")
  }
}
