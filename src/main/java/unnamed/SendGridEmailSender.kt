/*
 * Builds an email message through its setters, base64-encodes file attachments, writes the whole
 * message to a JSON file and posts that file to an email endpoint through a bearer-token client.
 * The shared message and template fields are filled first; sendWithCacheDir then creates a
 * per-send folder under the cache directory, runs processAttachments and deletes the folder.
 * processAttachments re-encodes attachments and sets the count and name substitutions, then
 * serializeAndSend adds experiment flags, converts substitutions to dynamic template data when the
 * template id has the dynamic form, and sends. Attachment and serialization problems are thrown as
 * Email.EmailException, while request failures are returned as a failed Result with a mapped
 * reason.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import com.rb.rocketbook.model.SendGrid
import com.rb.rocketbook.util.Email
import com.rb.rocketbook.util.WebUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.IdGenerator
import com.rb.rocketbook.util.Email.Reason as EmailError
import com.rb.rocketbook.util.Email.Template as EmailTemplate

class SendGridEmailSender(
    private val userSession: UserSession,
    private val requestClient: BearerTokenAuthenticator,
    private val endpointUrl: String
) {

    constructor(
        environment: AppPreferences,
        userSession: UserSession,
        requestClient: BearerTokenAuthenticator
    ) : this(
        userSession,
        requestClient,
        when (environment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.scanapp.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.scanapp.example/"
        } + "email/send"
    )

    /**
     * Shared state mutated by every setter and by processAttachments. Several methods index
     * personalizations[0] directly, so they rely on at least one personalization being present.
     */
    val message: SendGrid.Message = SendGrid.Message()

    /**
     * A null or disabled template makes serializeAndSend drop all substitutions; a template id of
     * the dynamic form moves them into dynamic template data.
     */
    var template: EmailTemplate? = null

    fun addAttachment(file: File, name: String?, contentId: String?, disposition: String?) {
        // determine the mime type
        val type = FileUtil.getMimeType(file)

        // buildAttachment reads and encodes the file right away and returns null if that fails,
        // which becomes a Load_Attachment error naming the file.
        val att = buildAttachment(file.absolutePath, name, null, type, contentId, disposition) ?: throw Email.EmailException(EmailError.Load_Attachment, file.name)
        message.attachments.add(att)
    }

    fun putBooleanSubstitution(key: String, value: Boolean?) {
        if (!TextUtils.isEmpty(key)) {
            // Returns silently once the substitutions map has been cleared, for example after
            // serializeAndSend nulls it for a disabled template.
            val subs = message.personalizations[0].substitutions ?: return
            subs[key] = value as Any
        }
    }

    fun putSubstitution(key: String, value: String) {
        // Empty keys or values are ignored, so an empty attachment-name string never sets its
        // substitution.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            val subs = message.personalizations[0].substitutions ?: return
            subs[key] = value
        }
    }

    suspend fun sendWithCacheDir(context: Context): Result<Boolean> {
        // A fresh id per send keeps the JSON files of concurrent sends in separate folders.
        val tmpFolder = File(File(context.cacheDir, "email"), IdGenerator.newId())
        FileUtils2.createDirectories(tmpFolder)
        try {
            // process all of the attachments
            return processAttachments(tmpFolder)
        } finally {
            // delete the temporary folder that was created
            FileUtils2.deleteRecursively(tmpFolder)
        }
    }

    suspend fun processAttachments(attachmentFolder: File): Result<Boolean> {
        // construct the list of attachment names
        val serverFiles = ArrayList<String>()
        var failCount = 0
        val exceptions = Email.ContentBuilder(false)

        // runCatching also catches coroutine cancellation, which is why CancellationException is
        // rethrown below before other errors are wrapped.
        val outcome = runCatching {
            val lastAttachmentIndex = message.attachments.size - 1

            // process all of the attachments
            for (i in 0 until message.attachments.size) {
                val att = message.attachments[i]
                val filename: String? = att?.file

                // Attachments without a file path are left unchanged and count neither as failures
                // nor as server file names.
                if (filename != null && filename.isNotEmpty()) {

                    // base 64 encode the file
                    val newAttachment = buildAttachment(
                            filename,
                            att?.name,
                            att?.textContent,
                            att?.type,
                            att?.contentId,
                            att?.disposition)
                    val newName = newAttachment?.name
                    if (newAttachment == null || newName == null) {
                        failCount++
                        AppLog.d("Unable to load attachment: %s", message.attachments[i].file)
                    } else {
                        message.attachments[i] = newAttachment
                        serverFiles.add(newName)
                        // The flag is true for every index except the last; with three
                        // attachments, indices 0 and 1 pass true and index 2 passes false.
                        exceptions.appendText(newAttachment.textContent, i < lastAttachmentIndex)
                    }
                }
            }
        }

        val error = outcome.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }
        if (error != null) {
            throw Email.EmailException(EmailError.Generate_Email, cause = error)
        }

        // Any unreadable attachment aborts the send; two failures produce the detail "2 files".
        if (failCount > 0) {
            // some attachments failed
            throw Email.EmailException(EmailError.Load_Attachment, "$failCount files")
        }

        // all of the files have been generated
        // update the substitutions and then generate the JSON object
        val fileNames = TextUtils.join("<br/>", serverFiles)

        // Counts the whole attachments list, including entries skipped for having no file path.
        putSubstitution("-numberOfDocuments-", message.attachments.size.toString())
        putSubstitution("-attachmentNames-", fileNames)

        return serializeAndSend(attachmentFolder)
    }

    suspend fun serializeAndSend(tmpFolder: File): Result<Boolean> {
        message.userId = userSession.getObjectIdOrUnknown()
        // Do substitutions
        val currUser = userSession.getCurrentUser()
        if (currUser != null) {
            // Groups 1–5 set -versionA- true and groups 6–10 set -versionB- true; group 7 gives
            // false and true, and a group outside 1..10 gives false for both.
            val userGroup = ParseUserHelper.getExperimentGroup(currUser)
            putBooleanSubstitution("-versionA-", userGroup in 1..5)
            putBooleanSubstitution("-versionB-", userGroup in 6..10)
        }
        val template = this.template
        // This runs after the version flags are added, so a missing or disabled template discards
        // them too.
        if (template == null || !template.enabled) {
            // disregard substitutions
            message.personalizations[0].substitutions = null
        }

        if (template != null) {
            // Matches ids such as "d-abc123", meaning "d-" followed by word characters only; any
            // other id keeps the plain substitutions.
            val sgTemplate = Pattern.compile("^d-\\w+\$")
            val matcher = sgTemplate.matcher(template.templateId)

            if (matcher.matches()) {
                // this is a dynamic template
                // we should use the dynamic_template_data value.
                // pull in the subject first
                val templateData = SendGrid.DynamicTemplateData()
                // The subject is put into the template data before the substitutions, so a
                // substitution under the same key as the subject can overwrite it.
                val messageSubject = message.subject
                if (messageSubject != null) {
                    templateData.setSubject(messageSubject)
                }
                // add all of the substitutions
                val subs = message.personalizations[0].substitutions

                if (subs != null) {
                    templateData.putAll(subs)
                }

                // now swap out the data
                message.personalizations[0].substitutions = null
                message.personalizations[0].dynamicTemplateData = templateData
            }
        }

        val jsonFile = File(tmpFolder, IdGenerator.newId() + ".json")

        // build the JSON file
        val serializeResult = withContext(Dispatchers.IO) {
            runCatching {
                SendGrid.LargeJsonWriter(jsonFile, this@SendGridEmailSender).use { writer ->
                    writer.setBufferDisabled(true)
                    writer.write()
                }
            }
        }
        val serializeError = serializeResult.exceptionOrNull()
        if (serializeError != null) {
            throw Email.EmailException(EmailError.Serialize, cause = serializeError)
        }

        val requestContentType = "application/json; charset=utf-8".toMediaType()
        val headers = WebUtil.defaultHeadersBuilder()
                .build()

        // create the request
        val request = WebUtil.postFileToUrl(endpointUrl, headers, jsonFile, requestContentType)

        // Success is reduced to Result of true and returned directly; only a failure continues to
        // the error mapping below.
        val result = requestClient.execute(request).map { true }
        val e = result.exceptionOrNull() ?: return result

        val errCode: EmailError
        val message: String?
        when (e) {
            is WebUtil.HttpException -> {
                val code = e.code
                val errMsg = e.content
                message = e.toString()
                // For example, 413 maps to SizeTooLarge, while 403, 404, 405, 503 and 504 are all
                // treated as network problems.
                errCode = when (code) {
                    HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> EmailError.SizeTooLarge
                    HttpURLConnection.HTTP_UNAVAILABLE,
                    HttpURLConnection.HTTP_GATEWAY_TIMEOUT,
                    HttpURLConnection.HTTP_FORBIDDEN,
                    HttpURLConnection.HTTP_NOT_FOUND,
                    HttpURLConnection.HTTP_BAD_METHOD -> EmailError.UnknownNetwork
                    // A 500 whose body mentions "entity too large", in any case, is still reported
                    // as a size problem.
                    500 -> if (errMsg.contains("entity too large", ignoreCase = true)) {
                        EmailError.SizeTooLarge
                    } else {
                        // all other 500 are considered unexpected
                        EmailError.UnexpectedResponse
                    }
                    // A 400 whose body mentions the 10000-byte limit is reported as a
                    // transcription size error.
                    HttpURLConnection.HTTP_BAD_REQUEST -> if (errMsg.contains("limited to 10000 bytes", ignoreCase = true)) {
                        EmailError.LimitSizeExceededTranscription
                    } else {
                        EmailError.UnexpectedResponse
                    }
                    else -> EmailError.UnexpectedResponse
                }
            }
            is UnknownHostException,
            is SSLException,
            is SocketException -> {
                // web not accessible
                errCode = EmailError.UnknownNetwork
                message = e.message
            }
            is IOException -> {
                // IO error
                errCode = EmailError.Io
                // Only IOExceptions other than the host, SSL and socket ones reach this branch,
                // because when takes the first matching branch and those are IOException
                // subclasses.
                message = e.message
            }
            else -> {
                errCode = EmailError.UnexpectedResponse
                message = e.message
            }
        }
        // When the message is null, the exception is built without a detail text and only the
        // cause is attached.
        val exception = if (message == null) {
            Email.EmailException(errCode, cause = e)
        } else {
            Email.EmailException(errCode, message, e)
        }
        // Unlike the attachment and serialization errors, request failures are returned rather
        // than thrown.
        return Result.failure(exception)
    }

    fun setContent(html: String?, txtBody: String?) {
        // HTML content is added before plain text, and null or empty bodies add nothing.
        if (html?.isNotEmpty() == true) {
            message.content.add(SendGrid.Content("text/html", html))
        }
        if (txtBody?.isNotEmpty() == true) {
            message.content.add(SendGrid.Content("text/plain", txtBody))
        }
    }

    fun setFrom(
        context: Context,
        value: String?
    ) {
        // A null or empty value leaves the current sender unchanged.
        if (value?.isNotEmpty() == true) {
            message.from = SendGrid.Recipient.from(context, value)
        }
    }

    fun setSubject(value: String) {
        // The subject is also copied to every personalization, so all of them match the top-level
        // subject.
        message.subject = value
        // set the subject in the personalizations portion as well
        message.personalizations.forEach { p ->
            p.subject = value
        }
    }

    fun setRecipients(value: String?) {
        // they are delimited by semicolons
        val recipientStrings = value?.split(";") ?: emptyList()

        val recipients = recipientStrings.map { SendGrid.Recipient(it, "") }

        // set the value
        message.personalizations[0].to = recipients.toMutableList()
    }

    companion object {
        @JvmStatic
        fun buildAttachment(
                filePath: String,
                filename: String?,
                content: String?,
                type: String?,
                id: String?,
                disposition: String?
        ): SendGrid.Attachment? {
            val f = File(filePath)
            // Reading or encoding errors, such as a missing file, are caught and leave encoded
            // null.
            val encoded: String? =
                    kotlin.runCatching {
                        f.inputStream().use { fIn ->
                            val baos = ByteArrayOutputStream()
                            // NO_WRAP produces one continuous base64 line with no line breaks.
                            val encodedOutputStream = Base64OutputStream(baos, Base64.NO_WRAP)
                            // copy the stream
                            encodedOutputStream.use { fIn.copyTo(it) }
                            // This runs after the use block has closed the encoder, which flushes
                            // the final base64 bytes and padding into baos.
                            baos.toByteArray()
                        }.decodeToString() // read the data out as a string
                    }.getOrNull()
            val att = SendGrid.Attachment(encoded, type, filename, id, disposition, content)
            // Returns null whenever the built attachment ends up with no content, which callers
            // treat as a load failure.
            return if (att.content == null) {
                null
            } else att

        }
    }
}
