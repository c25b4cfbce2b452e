/*
 * Sends scanned pages to an email destination through SendGridEmailSender, either one email per
 * page or one bundled email per batch. open copies the destination settings into fields and must
 * run before any send, since sendTo and icon are lateinit. uploadPage queues each file as a
 * TransferItem; with bundle off it sends at once, otherwise finish sends everything queued. Both
 * paths copy and clear pendingAttachments and entries before calling sendEmail, which picks a
 * template, attaches files and transcripts, fills substitutions and sends. handleError turns
 * failures into a kind, message id and text on error.
 */
package unnamed

import android.content.Context
import android.util.Base64
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.model.SendGrid
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.Email.EmailException
import com.rb.rocketbook.util.Email.Reason as EmailExceptionReason
import com.rb.rocketbook.util.Email.Template as EmailTemplate
import unnamed.ErrorKind as ErrorTypes
import com.rb.rocketbook.util.Email.ContentBuilder as TranscriptBuilder
import com.rb.rocketbook.util.ByteUnit as SizeUnit
import java.io.File
import java.net.ProtocolException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.runBlocking

class EmailSender(private val context: Context, private val request: UploadRequest, private val workDir: File):
    TranscriptSink("Email") {

    private lateinit var sendTo: String
    private var bundle = false
    private var sendTagsSubject = false
    private var gifFormat = true
    private lateinit var icon: String

    /**
     * Copies the settings later sends use; a null details value leaves sendTo empty, and it always
     * returns true.
     */
    override fun open(destination: Destination): Boolean {
        super.open(destination)
        sendTo = destination.details.value ?: ""
        bundle = destination.bundle
        sendTagsSubject = destination.sendTagsSubject
        // gifFormat is true for every file type except "GIF", and sendEmail uses it to decide
        // whether a server template is applied.
        gifFormat = destination.fileType != "GIF"
        icon = destination.icon

        return true
    }
    /**
     * Files queued since the last send, in upload order; it holds more than one entry between
     * calls only when bundle is on.
     */
    private val pendingAttachments = mutableListOf<TransferItem>()

    /**
     * In bundle mode this sends one email with every queued attachment and transcript entry;
     * otherwise uploadPage already sent each page and this just returns true.
     */
    override fun finish(
        gridTitle: String, folderSuffixes: List<String>, destinationIconColor: Native.Color?,
    ): Boolean {

        return if (bundle) {
            runBlocking {
                // Copying and then clearing means the next batch starts empty even if this send
                // fails.
                val attachments = pendingAttachments.toList()
                pendingAttachments.clear()
                val transcripts = entries.toList() as List<TranscriptEntry>
                entries.clear()
                // Returns false if any attachment fails to load or the send fails. Details are
                // left in error.
                sendEmail(attachments, transcripts, folderSuffixes)
            }
        } else true
    }

    override fun uploadPage(
        file: File,
        timestamp: String?,
        fileNameBase: String, folderSuffixes: List<String>,
        destinationIconColor: Native.Color?,
    ): Boolean {

        // Builds the attachment name from the tags, e.g. base "Notes" with suffixes ["A", "B"]
        // gives "Notes [A | B]", and an empty list gives just "Notes".
        val shareFileName = "$fileNameBase${folderSuffixes.takeIf{ it.isNotEmpty() }
            ?.joinToString(" | ", " [", "]") ?: ""}"

        pendingAttachments.add(TransferItem(file, shareFileName))

        // Without bundling each page goes out in its own email with the transcript entries
        // gathered so far, and that send's result is returned.
        return if (!bundle) {
            val attachments = pendingAttachments.toList()
            pendingAttachments.clear()
            val transcripts = entries.toList() as List<TranscriptEntry>
            entries.clear()
            runBlocking {
                sendEmail(attachments, transcripts, folderSuffixes)
            }
        } else true
    }

    /**
     * Builds and sends one message; it returns false as soon as an attachment cannot be added, or
     * when the send itself fails, after handleError has recorded why.
     */
    private suspend fun sendEmail(
        attachments: List<TransferItem>,
        transcripts: List<TranscriptEntry>,
        folderSuffixes: List<String>,
    ): Boolean {

        val sendGridEmailSender = SendGridEmailSender(request.userSession, request.requestClient, request.endpointUrl)
        val email = sendGridEmailSender.message

        var serverTemplate = gifFormat

        if (serverTemplate) {
            // Branches are checked in order, so beacons wins over transcripts, and the
            // embedded-transcript template is chosen only when some entry has text and
            // embedTranscripts is set.
            val template = when {
                request.beacons -> EmailTemplate.APP_NOTES_EMAIL_BEACONS
                transcripts.any{ !it.text.isNullOrEmpty() } && embedTranscripts -> EmailTemplate.APP_NOTES_EMAIL_WITH_TRANSCRIPTION
                transcripts.any{ !it.text.isNullOrEmpty()  } -> EmailTemplate.APP_NOTES_EMAIL_WITH_TRANSCRIPTION_ATTACH
                else -> EmailTemplate.APP_NOTES_EMAIL
            }
            sendGridEmailSender.template = template
            email.templateId = template.templateId
        }


        var subject = request.subject
        // Tags are appended the same way as in file names, e.g. subject "Scan" with ["Work"]
        // becomes "Scan [Work]".
        if (sendTagsSubject) {
            subject += folderSuffixes.takeIf{ it.isNotEmpty() }
                ?.joinToString(" | ", " [", "]") ?: ""
        }
        sendGridEmailSender.setSubject(subject)
        sendGridEmailSender.setContent(
            context.getString(R.string.email_with_scans_body),
            context.getString(R.string.empty_string)
        )
        sendGridEmailSender.setRecipients(sendTo)

        request.userEmail.let {
            if (it.isNotEmpty()) {
                email.replyTo = SendGrid.Recipient(it, it)
                // Index 0 is read directly, so the message must already hold at least one
                // personalization.
                email.personalizations[0].substitutions?.set("-userEmail-", it)
            }
        }

        sendGridEmailSender.setFrom(context, request.fromName)
        sendGridEmailSender.putSubstitution(
            "-destinationIcon-",
            iconStringRes(icon).let { context.getString(it) }.lowercase()
        )


        // Attachments and transcript entries pair up by index only when their counts match;
        // otherwise each attachment gets a combined transcript of every page.
        val anyPageAssignedToMultipleDestinations = (attachments.size != transcripts.size)
        var errorSending = false
        val attachmentNames = mutableListOf<String>()
        // Index of the last entry with text, or -1 if none; appendWithPage gets false as its
        // fourth argument only for this entry.
        val lastIndex = transcripts.indexOfLast { !it.text.isNullOrEmpty() }
        // Once an attachment fails, errorSending stays true and every remaining attachment is
        // skipped.
        attachments.forEachIndexed { index, attachment ->
            if (!errorSending) {

                val pageName = attachment.name
                val attachmentName = pageName + FileUtils2.getExtension(attachment.file)

                val result = runCatching {
                    if (serverTemplate) {
                        sendGridEmailSender.addAttachment(
                            attachment.file,
                            attachmentName,
                            null,
                            "attachment"
                        )
                    } else {
                        // Each inline attachment carries a fresh random id, which is also put into
                        // the -inlineAttachment- substitution.
                        val id = UUID.randomUUID().toString()
                        sendGridEmailSender.putSubstitution("-inlineAttachment-", id)
                        sendGridEmailSender.addAttachment(
                            attachment.file,
                            attachmentName,
                            id,
                            "inline"
                        )
                    }
                }
                // Cancellation is rethrown so the coroutine stops instead of the cancel being
                // recorded as a send error.
                result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
                result.exceptionOrNull()?.let { handleError(it) }
                errorSending = result.isFailure
                attachmentNames.add(attachmentName)

                // Transcripts go out as separate text files only when they are not embedded in the
                // body.
                if (sendTranscriptions && !embedTranscripts) {

                    // E.g. 2 attachments with 3 entries: each attachment gets one text built from
                    // all entries with text, numbered pages 1 to 3; with 3 and 3, the second
                    // attachment gets only the second entry's text.
                    val transcriptText: String? = if (anyPageAssignedToMultipleDestinations) {
                        val transcriptBuilder = TranscriptBuilder(false)
                        transcripts.forEachIndexed { transcriptIndex, entry ->
                            if (!entry.text.isNullOrEmpty()) {
                                transcriptBuilder.appendWithPage(entry.text, true, transcriptIndex+1,
                                    transcriptIndex != lastIndex)
                            }
                        }
                        transcriptBuilder.toString()
                    } else {
                        transcripts[index].text
                    }
                    if (!transcriptText.isNullOrEmpty()) {
                        // Named after the page, e.g. "Notes-transcription-beta.txt", and added to
                        // attachmentNames so it appears in the listed names.
                        val transcriptFileName = "${pageName}-transcription-beta.txt"
                        val base64 = Base64.encodeToString(transcriptText.toByteArray(), Base64.NO_WRAP)
                        val transcriptAttachment = SendGrid.Attachment(
                            base64, "text/plain", transcriptFileName, null,
                            "attachment", null
                        )
                        email.attachments.add(transcriptAttachment)
                        attachmentNames.add(transcriptFileName)
                    }
                }
            }
        }
        if (errorSending) {
            return false
        }


        // The count uses attachments only, while the names list also holds transcript files,
        // joined with HTML line breaks.
        sendGridEmailSender.putSubstitution("-numberOfDocuments-", "${attachments.size}")
        sendGridEmailSender.putSubstitution("-attachmentNames-", attachmentNames.joinToString("<br/>"))

        // appendWithPage gets true as its second argument here only when the counts differ, so
        // page numbers are shown in that case alone.
        if (sendTranscriptions && embedTranscripts &&
            transcripts.any{!it.text.isNullOrEmpty()}) {

            val transcriptBuilder = TranscriptBuilder(true)
            transcripts.forEachIndexed { index, entry ->
                if (!entry.text.isNullOrEmpty()) {
                    transcriptBuilder.appendWithPage(entry.text, anyPageAssignedToMultipleDestinations, index+1,
                        index != lastIndex)
                }
            }
            sendGridEmailSender.putSubstitution(
                "-emailTranscriptions-",
                transcriptBuilder.toString()
            )
        }

        // A failed Result is passed to handleError and yields false; a success returns the
        // sender's own boolean.
        val result = sendGridEmailSender.serializeAndSend(workDir)
        result.exceptionOrNull()?.let { handleError(it) }
        return result.getOrDefault(false)
    }

    /**
     * Logs the failure and sets the error's kind, message id and text; e.g. an EmailException with
     * reason UnknownNetwork and cause message "timeout" gives the text "Unknown Host (No internet
     * connection or limited connection) timeout" and kind TIMEOUT.
     */
    fun handleError(e: Throwable) {
        when(e) {
            is EmailException -> {
                val cause = e.cause
                val reason = when(e.reason) {
                    EmailExceptionReason.Load_Attachment -> "Failed to load attachment"
                    EmailExceptionReason.Generate_Email -> "Unable to generate email"
                    EmailExceptionReason.Serialize -> "Unable to serialize"
                    EmailExceptionReason.Io -> "Io Failure"
                    EmailExceptionReason.UnexpectedResponse -> "Unexpected server response"
                    EmailExceptionReason.InvalidEmailAddress -> "Invalid Email Address"
                    EmailExceptionReason.UnknownNetwork -> "Unknown Host (No internet connection or limited connection)"
                    EmailExceptionReason.LimitSizeExceededTranscription -> "Size Limit Exceeded"
                    EmailExceptionReason.SizeTooLarge -> "Size Too Large"
                    null -> "missing reason"
                }
                // The text is the reason label followed by the cause's message when there is a
                // cause, else the exception's own message.
                val message = "%s %s".format(
                    reason,
                    if (cause != null) cause.message else e.message
                )

                when (e.reason) {
                    null -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.UNKNOWN
                        error.setMessageId(R.string.error_unknown)
                        error.setMessage(message)
                        return
                    }
                    // UnexpectedResponse and Io set only kind and text, with no message id.
                    EmailExceptionReason.UnexpectedResponse -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.INVALID
                        error.setMessage(message)
                        return
                    }
                    EmailExceptionReason.InvalidEmailAddress -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.INVALID
                        error.setMessageId(R.string.error_email_invalid)
                        error.setMessage(message)

                        return
                    }
                    EmailExceptionReason.UnknownNetwork -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.TIMEOUT
                        error.setMessageId(R.string.error_internet_connection)
                        error.setMessage(message)
                        return
                    }
                    EmailExceptionReason.LimitSizeExceededTranscription -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.INVALID
                        error.setMessageId(R.string.error_email_transcription_size)
                        error.setMessage(message)
                        return

                    }
                    EmailExceptionReason.SizeTooLarge -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.INVALID
                        error.setMessageId(R.string.error_file_size_limit)
                        error.setMessage(message)
                        return
                    }
                    EmailExceptionReason.Io -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.TIMEOUT
                        error.setMessage(message)
                        return
                    }
                    EmailExceptionReason.Generate_Email,
                    EmailExceptionReason.Load_Attachment,
                    EmailExceptionReason.Serialize -> {
                        AppLog.e(e, message)
                        error.kind = ErrorTypes.PREPARE
                        error.setMessageId(R.string.error_generate_generic)
                        error.setMessage(message)
                        return
                    }
                }
            }
            is ProtocolException -> {
                // Failures other than EmailException get kind UNKNOWN and the generic message id
                // but no message text.
                AppLog.e(e, "sending email")
                error.kind = ErrorTypes.UNKNOWN
                error.setMessageId(R.string.error_unknown)
                return
            }
            else -> {
                AppLog.e(e, "sending email")
                error.kind = ErrorTypes.UNKNOWN
                error.setMessageId(R.string.error_unknown)
                return
            }
        }
    }
    companion object {
        const val MAX_SIZE_MB = 0

        init {
            // 22 MB expressed in bytes; the result is not kept
            val unit = SizeUnit.MEGA
            var size = 22.0
            if (unit != SizeUnit.BYTE) {
                size = 22.0 * unit.toBytes(1) / 1.0
            }
            ceil(size)
        }
    }
}
