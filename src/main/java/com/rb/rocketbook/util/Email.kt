/*
 * Builds an email request as one JSON message, writes it to a file and posts it to an email
 * endpoint, turning the outcome into a Result or an EmailException carrying a Reason. Callers fill
 * the message through the setters and attach methods, which all write into one shared message
 * object and its first personalization. They then call processInCache, which runs loadAttachments
 * and then send, in that order. loadAttachments re-encodes file-backed attachments from disk and
 * gathers names and transcription text into substitutions. send arranges the substitutions to suit
 * the Template, serializes the message with Gson into the working directory and maps any HTTP or
 * network failure to a Reason.
 */
package com.rb.rocketbook.util

import kotlinx.coroutines.Dispatchers
import unnamed.BearerTokenAuthenticator as UserClient
import okhttp3.MediaType.Companion.toMediaType
import com.google.gson.GsonBuilder
import com.parse.ParseUser
import unnamed.UserSession as LocalUser
import com.rb.rocketbook.model.SendGrid
import unnamed.AppPreferences
import unnamed.ParseUserHelper
import unnamed.EndpointEnvironment
import unnamed.getEndpointEnvironment
import logging.Logger
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

/**
 * One instance holds one mutable message and is filled, then sent. localUser supplies the user id
 * and experiment group at send time, userClient executes the POST, and endpoint is the full URL it
 * posts to.
 */
class Email(private val localUser: LocalUser,
            private val userClient: UserClient,
            private val endpoint: String)
{
    /**
     * Set through setTemplate. When it is null or disabled, send drops all substitutions; when its
     * id is dynamic, they move into dynamic template data.
     */
    private var template: Template? = null
    /**
     * Only read in loadAttachments. When set without transcribeOnly, each attachment's text
     * becomes an extra plain-text attachment; with transcribeOnly, the text goes into the
     * -emailTranscriptions- substitution instead.
     */
    private var transcribe = false
    private var transcribeOnly = false

    /**
     * Shared by every method. putSubstitution and several others index personalizations[0], so
     * they rely on the message having at least one personalization.
     */
    private val message = SendGrid.Message()
    
    /**
     * Resolves the endpoint from the preferences' environment through getSendAddress.
     */
    constructor(localUser: LocalUser,
                userClient: UserClient,
                appPreferences: AppPreferences) : this(localUser, userClient, getSendAddress(appPreferences))
    
    /**
     * Encodes the file at once and fails with Load_Attachment, naming the file, when it can't be
     * read; createAttachment only returns null in that case. The MIME type comes from FileUtil.
     */
    @Throws(EmailException::class)
    private fun addAttachment(file: File,
                              filename: String,
                              contentId: String?,
                              disposition: String)
    {
        val type = FileUtil.getMimeType(file)
        val attachment = createAttachment(file.absolutePath, filename, null, type, contentId, disposition)
        if (attachment == null)
        {
            throw EmailException(Reason.Load_Attachment, file.name)
        }
        message.attachments.add(attachment)
    }
    
    /*
    NOTE: This intentionally does not throw if the file cannot be loaded.
     */
    private fun createAttachment(file: String,
                                 filename: String?,
                                 textContent: String?,
                                 type: String?,
                                 contentId: String?,
                                 disposition: String?): SendGrid.Attachment?
    {
        // encodeFile yields null on any read failure, and takeIf turns that into a null
        // attachment, which is how callers detect an unreadable file.
        return SendGrid.Attachment(content = encodeFile(File(file), Base64.NO_WRAP),
                                   type = type,
                                   name = filename,
                                   disposition = disposition,
                                   contentId = contentId,
                                   textContent = textContent)
            .takeIf {
                it.content != null
            }
    }
    
    /**
     * Encodes bytes already in memory without line breaks (NO_WRAP); no file is read on this path,
     * so the result is non-null.
     */
    private fun createBase64Attachment(decoded: ByteArray,
                                       filename: String?,
                                       textContent: String?,
                                       type: String?,
                                       contentId: String?,
                                       disposition: String?): SendGrid.Attachment
    {
        return SendGrid.Attachment(Base64.encodeToString(decoded, Base64.NO_WRAP),
                                   type = type,
                                   name = filename,
                                   contentId = contentId,
                                   disposition = disposition,
                                   textContent = textContent)
    }
    
    /**
     * The experiment group number picks the -versionA- and -versionB- flags via putVersionFlags.
     */
    private fun addUserVersion(user: ParseUser)
    {
        putVersionFlags(ParseUserHelper.getExperimentGroup(user))
    }
    
    @Throws(EmailException::class)
    fun attach(file: File, name: String)
    {
        addAttachment(file, name, null, "attachment")
    }
    
    /**
     * A null byte array is ignored silently. Otherwise the bytes are stored as a regular,
     * non-inline attachment, as loadAttachments does for transcription text.
     */
    fun attachBytes(bytes: ByteArray?, filename: String?, type: String?)
    {
        if (bytes == null)
        {
            return
        }
        message.attachments.add(createBase64Attachment(bytes,
                                                       filename,
                                                       null,
                                                       type,
                                                       null,
                                                       "attachment"))
    }
    
    /**
     * Same as attach but with inline disposition, so HTML content can reference the part by its
     * content id.
     */
    @Throws(EmailException::class)
    fun attachInline(file: File, name: String, contentId: String?)
    {
        addAttachment(file, name, contentId, "inline")
    }
    
    /**
     * Empty keys are dropped. Because of the safe call, this does nothing once send has set the
     * substitutions map to null.
     */
    fun putSubstitution(key: String, value: Any)
    {
        if (key.isEmpty())
        {
            return
        }
        message.personalizations[0].substitutions?.put(key, value)
    }
    
    /**
     * Unlike putSubstitution, an empty value is dropped too, so an empty list of attachment names
     * leaves that placeholder unset.
     */
    fun putTextSubstitution(key: String, value: String)
    {
        if ((key.isEmpty()) ||
            (value.isEmpty()))
        {
            return
        }
        message.personalizations[0].substitutions?.put(key, value)
    }
    
    // works in a temporary cache directory that is removed afterwards
    @Throws(EmailException::class)
    suspend fun processInCache(context: Context): Result<Boolean>
    {
        // A fresh id per call keeps separate sends out of each other's directory. The finally
        // block removes the directory and the JSON file inside it even when loading or sending
        // throws.
        val dir = File(File(context.cacheDir, "email"), IdGenerator.newId()).apply { mkdirs() }
        try
        {
            return loadAttachments(dir)
        }
        finally
        {
            dir.deleteRecursively()
        }
    }
    
    @Throws(EmailException::class)
    suspend fun loadAttachments(dir: File): Result<Boolean>
    {
        val infoList = mutableListOf<String>()
        val contentBuilder = ContentBuilder(transcribeOnly)
        var fileErrors = 0
        
        try
        {
            // The range below is fixed at the starting size. Transcription attachments appended
            // inside the loop are therefore not visited, and lastAttachment still marks the last
            // original entry.
            val lastAttachment = message.attachments.size - 1
            for (i in 0 until message.attachments.size)
            {
                val old = message.attachments[i]
                val file = old?.file
                
                if (!file.isNullOrEmpty())
                {
                    val attachment = createAttachment(file, old?.name, old?.textContent, old?.type, old?.contentId, old?.disposition)
                    val filename = attachment?.name

                    // we check both since type system doesn't
                    if ((attachment != null) &&
                        (filename != null))
                    {
                        message.attachments[i] = attachment

                        infoList.add(filename)
                        // No separator follows the last original attachment, because showBreak is
                        // false when i equals lastAttachment.
                        contentBuilder.appendText(attachment.textContent,
                                                  i < lastAttachment)

                        if ((transcribe) && (!transcribeOnly) && (attachment.textContent != null))
                        {
                            // For "page.jpg" this gives "page-transcription-beta.txt". A name with
                            // no dot is kept whole, so "scan" becomes
                            // "scan-transcription-beta.txt".
                            val otherName = filename.substringBeforeLast(".") + "-transcription-beta.txt"
                            infoList.add(otherName)
                            attachBytes(attachment.textContent?.toByteArray(Charsets.UTF_8),
                                        otherName,
                                        "text/plain")
                        }
                    }
                    else
                    {
                        Logger.debug("Unable to load attachment: %s".format(
                                message.attachments[i].file))

                        // Counting instead of throwing lets every attachment be tried; with two
                        // failures the exception message is "2 files".
                        fileErrors++
                    }
                }
            }
        }
        catch (e: CancellationException)
        {
            // necessary because of catch all
            throw e
        }
        catch (ex: Throwable)
        {
            // Any other failure while loading, such as an exception from the model, becomes
            // Generate_Email with the original kept as the cause.
            throw EmailException(Reason.Generate_Email, cause = ex)
        }

        if (fileErrors > 0)
        {
            throw EmailException(Reason.Load_Attachment, "$fileErrors files")
        }

        val attachmentNames = TextUtils.join("<br/>", infoList)
        // This is read after the loop, so the count includes the added transcription attachments.
        // Two files with text, with transcribe on and transcribeOnly off, give 4.
        putTextSubstitution("-numberOfDocuments-", message.attachments.size.toString())
        putTextSubstitution("-attachmentNames-", attachmentNames)
        // In this mode ContentBuilder ran in HTML mode, so the joined text already uses <br/> line
        // breaks and rule separators.
        if ((transcribe) && (transcribeOnly))
        {
            putTextSubstitution("-emailTranscriptions-",
                                contentBuilder.toString())
        }

        return send(dir)
    }
    
    @Throws(EmailException::class)
    suspend fun send(dir: File): Result<Boolean>
    {
        message.userId = localUser.getObjectIdOrUnknown()

        // Version flags are added here, before the substitutions below may be cleared or copied,
        // so a dynamic template receives them in its data.
        localUser.getCurrentUser()?.let {
            addUserVersion(it)
        }

        // we have to do this before we make the file
        if ((template == null) || (!template!!.enabled))
        {
            // The two entries with enabled false, and a missing template, send no substitutions at
            // all.
            message.personalizations[0].substitutions = null
        }

        // isDynamicTemplate is true only for ids shaped as d- followed by word characters.
        if ((template != null) &&
            (template!!.isDynamicTemplate))
        {
            // if template id is full id then must not include extra data
            val dynamic = SendGrid.DynamicTemplateData()
            message.subject?.let {
                dynamic.setSubject(it)
            }
            // The subject and all substitutions, including version flags and attachment names,
            // move into the dynamic data. The plain substitutions are then removed, so each value
            // is sent in one place only.
            message.personalizations[0].substitutions?.let {
                dynamic.putAll(it)
            }
            message.personalizations[0].substitutions = null
            message.personalizations[0].dynamicTemplateData = dynamic
        }

        // serialize request
        val destFile = File(dir, "${IdGenerator.newId()}.json")
        // The write runs on the IO dispatcher. Any failure, including a missing directory,
        // surfaces as Serialize through the throw in onFailure.
        kotlinx.coroutines.withContext(Dispatchers.IO) { runCatching {
            FileWriter(destFile).use {
                // The registered adapter handles every MutableCollection in the message, such as
                // the attachment and content lists.
                GsonBuilder()
                    .registerTypeHierarchyAdapter(MutableCollection::class.java,
                       SendGrid.CollectionAdapter())
                    .create()
                    .toJson(message, it)
            }
        } }.onFailure { ex ->
            throw EmailException(Reason.Serialize, cause = ex)
        }

        // start a request
        val content = "application/json; charset=utf-8".toMediaType()
        val headers = WebUtil.defaultHeadersBuilder().build()
        // The JSON file is the request body, so dir must exist until the request finishes;
        // processInCache deletes it only after send returns.
        val request = WebUtil.postFileToUrl(endpoint, headers, destFile, content)

        // The return inside this inline onFailure lambda returns from send itself, so the success
        // line below is reached only when execute succeeded.
        userClient.execute(request).onFailure { ex ->
            return Result.failure(when (ex)
                                  {
                                      is WebUtil.HttpException ->
                                      {
                                          when (ex.code)
                                          {
                                              // A 400 whose body mentions the 10000-byte limit,
                                              // ignoring case, is reported as the transcription
                                              // size limit; any other 400 counts as unexpected.
                                              400 ->
                                              {
                                                  if (ex.content.contains("limited to 10000 bytes", true))
                                                  {
                                                      EmailException(Reason.LimitSizeExceededTranscription,
                                                                     ex.toString(),
                                                                     ex)
                                                  }
                                                  else
                                                  {
                                                      EmailException(Reason.UnexpectedResponse,
                                                                     ex.toString(),
                                                                     ex)
                                                  }
                                              }

                                              413 ->
                                              {
                                                  EmailException(Reason.SizeTooLarge,
                                                                 ex.toString(),
                                                                 ex)
                                              }

                                              // A 500 whose body says entity too large is treated
                                              // like a 413.
                                              500 ->
                                              {
                                                  if (ex.content.contains("entity too large", true))
                                                  {
                                                      EmailException(Reason.SizeTooLarge,
                                                                     ex.toString(),
                                                                     ex)
                                                  }
                                                  else
                                                  {
                                                      EmailException(Reason.UnexpectedResponse,
                                                                     ex.toString(),
                                                                     ex)
                                                  }
                                              }

                                              // These codes are reported as network trouble
                                              // instead of as unexpected responses.
                                              503,
                                              504,
                                              403,
                                              404,
                                              405 ->
                                              {
                                                  EmailException(Reason.UnknownNetwork,
                                                                 ex.toString(),
                                                                 ex)
                                              }

                                              else ->
                                              {
                                                  EmailException(Reason.UnexpectedResponse,
                                                                 ex.toString(),
                                                                 ex)
                                              }
                                          }
                                      }

                                      is UnknownHostException,
                                      is SSLException,
                                      is SocketException ->
                                      {
                                          // All three exception types are IOException subclasses,
                                          // so their branch must come before the IOException one
                                          // or they would be reported as Io.
                                          ex.message?.let { EmailException(Reason.UnknownNetwork, it, ex) }
                                              ?: EmailException(Reason.UnknownNetwork, cause = ex)
                                      }

                                      is IOException ->
                                      {
                                          ex.message?.let { EmailException(Reason.Io, it, ex) }
                                              ?: EmailException(Reason.Io, cause = ex)
                                      }

                                      else ->
                                      {
                                          // Anything else, including non-IO runtime errors,
                                          // becomes UnexpectedResponse and keeps the exception's
                                          // message when there is one.
                                          ex.message?.let { EmailException(Reason.UnexpectedResponse, it, ex) }
                                              ?: EmailException(Reason.UnexpectedResponse, cause = ex)
                                      }
                                  })
        }
        
        return Result.success(true)
    }
    
    /**
     * Each non-empty part adds its own content entry, HTML first. Null or empty parts are skipped,
     * and repeated calls keep appending.
     */
    fun addContent(html: String?, text: String?)
    {
        if ((html != null) && (html.isNotEmpty()))
        {
            message.content.add(SendGrid.Content("text/html", html))
        }
        if ((text != null) && (text.isNotEmpty()))
        {
            message.content.add(SendGrid.Content("text/plain", text))
        }
    }
    
    /**
     * Groups 1 to 10 set exactly one flag: 3 gives versionA true and versionB false, 8 gives the
     * reverse, and 0 or 11 set both false.
     */
    fun putVersionFlags(version: Int)
    {
        putSubstitution("-versionA-", ((version in 1..5)))
        putSubstitution("-versionB-", (version in 6..10))
    }
    
    /**
     * A null or empty sender keeps whatever from is already set; the context is passed on to the
     * model's factory.
     */
    fun setFrom(context: Context, from: String?)
    {
        if ((from != null) && (from.isNotEmpty()))
        {
            message.from = SendGrid.Recipient.from(context, from)
        }
    }

    /**
     * The address fills both fields of the reply-to recipient and also the -userEmail-
     * substitution, while that map still exists.
     */
    fun setReplyTo(to: String)
    {
        if (to.isEmpty())
        {
            return
        }
        message.replyTo = SendGrid.Recipient(to, to)
        message.personalizations[0].substitutions?.put("-userEmail-", to)
    }
    
    /**
     * Copies the subject to the message and to every personalization, not only the first.
     */
    fun setSubject(subject: String)
    {
        message.subject = subject
        
        for (each in message.personalizations)
        {
            each.subject = subject
        }
    }
    
    /**
     * Replaces the first personalization's recipient list, with names left empty. "a;b" yields two
     * recipients and null yields none.
     */
    fun setRecipients(recipients: String?)
    {
        message.personalizations[0].to = splitRecipients(recipients).map {
            SendGrid.Recipient(it, "")
        }.toMutableList()
    }
    
    /**
     * Also copies the id onto the message, or clears it when the template is null.
     */
    fun setTemplate(template: Template?)
    {
        this.template = template
        this.message.templateId = template?.templateId
    }
    
    /**
     * The message defaults to the reason's description, so a reason alone still gives readable
     * text.
     */
    class EmailException(val reason: Reason,
                         message: String = describeReason(reason),
                         cause: Throwable? = null) : Exception(message, cause)
    
    /**
     * Callers can branch on these values, and describeReason gives each a short text.
     */
    enum class Reason
    {
        Load_Attachment,

        Generate_Email,

        Serialize,

        Io,

        UnexpectedResponse,

        InvalidEmailAddress,

        UnknownNetwork,

        LimitSizeExceededTranscription,

        SizeTooLarge
    }
    
    /**
     * enabled defaults to true; send strips substitutions for entries with enabled false.
     */
    enum class Template constructor(val templateId: String, val enabled: Boolean = true)
    {
        APP_NOTES_EMAIL("d-ddeb1990e48d419b9b91dc5898b61700"),
        
        APP_NOTES_EMAIL_WITH_TRANSCRIPTION_ATTACH("d-9f4e7fe0879e4225a459d8541febe1eb"),
        
        APP_NOTES_EMAIL_WITH_TRANSCRIPTION("d-1229d4cc199d47b9abf6dc52637eec94"),
        
        APP_NOTES_EMAIL_BEACONS("d-8e47040f8327460e8505e9b26a16cf22"),

        APP_NOTES_EMAIL_ANIMATED_GIFS("d-80f7079dca7e49eda614abc19a11b799"),
        
        FREE_PAGES_EMAIL("7332838f-c9db-46a6-a85c-f22e5f0e3f99", false),
        
        RESET_PASSCODE_EMAIL("e55a89a4-7ff9-4fb7-8357-ed29ae5f6d99", false);
        
        /**
         * The pattern needs d- followed only by word characters to the end. The two disabled
         * entries have hyphenated ids without that prefix, so they are not dynamic.
         */
        val isDynamicTemplate: Boolean
            get() = "^d-\\w+$".toRegex().matches(templateId)
    }
    
    companion object
    {
        // use closes the Base64 stream before toByteArray is read, which flushes its final bytes.
        // Any read error returns null instead of throwing.
        private fun encodeFile(file: File, flags: Int): String?
        {
            return runCatching {
                FileInputStream(file).use {
                    java.io.ByteArrayOutputStream().also { out -> Base64OutputStream(out, flags).use { stream -> it.copyTo(stream) } }.toByteArray()
                }.decodeToString()
            }.getOrNull()
        }
        
        // Splits on semicolons without trimming. Null gives an empty list, while an empty string
        // gives one empty entry.
        fun splitRecipients(recipients: String?): List<String>
        {
            return recipients?.split(";") ?: emptyList()
        }
        
        // Inverse of splitRecipients.
        fun joinRecipients(values: MutableList<String>): String
        {
            return values.joinToString(";")
        }
        
        // Picks the base URL for the current environment and appends the send path. The when
        // covers both environments, so it needs no default branch.
        fun getSendAddress(appPreferences: AppPreferences): String
        {
            return when (appPreferences.getEndpointEnvironment()) {
                EndpointEnvironment.PRODUCTION -> "https://api.notebook.example/"
                EndpointEnvironment.STAGING -> "https://api-dev.notebook.example/"
            } + "email/send"
        }
        
        // The else branch is reached only for a null reason, since every enum value has its own
        // case.
        fun describeReason(reason: Reason?): String
        {
            return when (reason)
            {
                Reason.Load_Attachment ->
                {
                    "Failed to load attachment"
                }

                Reason.Generate_Email ->
                {
                    "Unable to generate email"
                }

                Reason.Serialize ->
                {
                    "Unable to serialize"
                }

                Reason.Io ->
                {
                    "Io Failure"
                }

                Reason.UnexpectedResponse ->
                {
                    "Unexpected server response"
                }

                Reason.InvalidEmailAddress ->
                {
                    "Invalid Email Address"
                }

                Reason.UnknownNetwork ->
                {
                    "Unknown Host (No internet connection or limited connection)"
                }

                Reason.LimitSizeExceededTranscription ->
                {
                    "Size Limit Exceeded"
                }

                Reason.SizeTooLarge ->
                {
                    "Size Too Large"
                }

                else ->
                {
                    "missing reason"
                }
            }
        }
    }
    
    /**
     * Collects transcription text for an email body. In htmlMode line breaks become <br/> and
     * separators become dotted rules; plain mode uses newlines and a dashed line.
     */
    class ContentBuilder(private val htmlMode: Boolean)
    {
        private val buffer = StringBuilder()
        
        fun appendText(text: String?, showBreak: Boolean)
        {
            appendWithPage(text, false, -1, showBreak)
        }
        
        /**
         * Null or empty text appends nothing at all, neither the page header nor the separator. In
         * HTML mode, "a\nb" with showBreak gives "a<br/>b" followed by the rule.
         */
        fun appendWithPage(text: String?,
                           showPage: Boolean,
                           page: Int,
                           showBreak: Boolean)
        {
            if ((!text.isNullOrEmpty()))
            {
                if (showPage)
                {
                    if (htmlMode)
                    {
                        buffer.append("<b>Page ")
                            .append(page)
                            .append("</b><br/>")
                    }
                    else
                    {
                        // Separates entries with a newline in plain mode without starting the
                        // buffer with one.
                        if (buffer.isNotEmpty())
                        {
                            buffer.append('\n')
                        }
                        buffer.append("Page ").append(page).append('\n')
                    }
                }
                if (htmlMode)
                {
                    buffer.append("\n".toRegex().replace(text, "<br/>"))
                }
                else
                {
                    buffer.append(text)
                }
                if (showBreak)
                {
                    if (htmlMode)
                    {
                        buffer.append("<hr style=\"border-top: dotted 1px; color: #D3D3D3\"/>")
                    }
                    else
                    {
                        // The buffer is non-empty here because text was just appended. A newline
                        // is added only if the text didn't end with one, then 40 dashes follow.
                        if (buffer[buffer.length - 1] != '\n')
                        {
                            buffer.append('\n')
                        }
                        buffer.append("-".repeat(40)).append('\n')
                    }
                }
            }
        }
        
        /**
         * Returns the text built so far; the buffer is not reset.
         */
        override fun toString(): String
        {
            return buffer.toString()
        }
    }
}
