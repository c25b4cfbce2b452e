package unnamed

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.TypedValue
import android.webkit.WebView

import com.google.protobuf.InvalidProtocolBufferException
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.SlackAPI.AuthTestResponse
import com.rb.rocketbook.destination.SlackAPI.BaseResponse
import com.rb.rocketbook.destination.SlackAPI.ChannelResponse
import com.rb.rocketbook.destination.SlackAPI.FilesCompleteUploadExternalResponse
import com.rb.rocketbook.destination.SlackAPI.FilesGetUploadURLResponse
import com.rb.rocketbook.destination.SlackAPI.SlackException

import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

import javax.net.ssl.SSLException

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonEncodingException

import org.xmlpull.v1.XmlPullParserException

/**
 * Subclasses supply validate and the string encode, decode and error-report methods; every other
 * member lives in the companion object and needs no instance.
 */
abstract class ProtoJsonUtils {
    abstract fun validate(i: Int, bs: ByteArray, i1: Int): Int
    /**
     * True only when validate returns exactly ZERO; any other result, positive or negative, counts
     * as failure.
     */
    fun isOk(i: Int, bs: ByteArray, i1: Int): Boolean {
        return validate(i, bs, i1) == ZERO
    }
    abstract fun reportError(errorType: String)
    abstract fun decodeString(stringIndex: Int, outputStream: ByteArray, errorCode: Int): String
    abstract fun encodeString(input: String, outputBuffer: ByteArray, start: Int, end: Int): Int

    companion object {
        /**
         * The success value that isOk compares validate's result against.
         */
        @JvmField
        val ZERO: Int = 0x00
        /**
         * Shared zero-length array that toObjectArray returns for empty input, so no new empty
         * array is made per call.
         */
        @JvmField
        val EMPTY_OBJECTS: Array<Any?> = arrayOf()
        @JvmField
        val VERSION_NUMBERS: IntArray = intArrayOf(1, 2, 1)

        /**
         * Obtains an InvocationHandler by loading a class through the WebView provider's class
         * loader and invoking its static no-argument factory method reflectively. Failures of the
         * pre-28 getFactory reflection are logged through Logger4.fail and yield null, while
         * failures of the final class and method lookup propagate as the declared exceptions.
         */
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun getWebViewProviderFactoryHandler(): InvocationHandler? {
            val classLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                classLoader = IntrinsicsHelper.systemClassLoader()
            } else {
                val webviewProvider: Any?
                try {
                    // getFactory is found with getDeclaredMethod and made accessible because it is
                    // not public; being static, it is invoked with a null receiver.
                    val getFactory = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactory.isAccessible = true
                    webviewProvider = getFactory.invoke(null)
                } catch (exception: NoSuchMethodException) {
                    Logger4.fail(exception)
                    return null
                } catch (exception: InvocationTargetException) {
                    Logger4.fail(exception)
                    return null
                } catch (exception: IllegalAccessException) {
                    Logger4.fail(exception)
                    return null
                }
                // The loader of the provider's runtime class is used so the class named below is
                // resolved against the provider's own code.
                classLoader = webviewProvider!!.javaClass.classLoader
            }

            // The factory method is static, hence the null receiver; the result is cast to a
            // nullable InvocationHandler, so a null return passes through as null.
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                classLoader
            ).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
        }

        /**
         * Uploads [file] through Slack's external upload flow and shares it in [channelId].
         * When the channel id cannot be resolved, the file link is posted as a message instead.
         */
        fun uploadFileToSlack(
            auth: SlackAuthManager, file: File, title: String, channelId: String
        ) {
            // One transport is shared by every POST this method can send: the file upload, the
            // completion call and the chat.postMessage fallback.
            val transport = auth.transport
            // Step one asks files.getUploadURLExternal for an upload URL and a file id, sending
            // the name and byte length as text; for a 2048-byte report.pdf the params are
            // filename=report.pdf and length=2048.
            val fileUploadUrlRequest =
                SlackHttpClient.get(
                    auth,
                    "https://slack.com/api/files.getUploadURLExternal",
                    mapOf("filename" to file.name, "length" to file.length().toString())
                )
            // A null body from SlackHttpClient.get is reported and ends the method before anything
            // is uploaded, without an exception.
            if (fileUploadUrlRequest == null) {
                Diagnostics.fail("invalid response: null")
                return
            }
            // A decode failure is logged with the raw body and then treated like a missing result,
            // so parse errors end in Diagnostics.fail rather than an exception.
            val uploadUrlResult = runCatching {
                JsonFactory2.create(false).decode(fileUploadUrlRequest, UploadUrlResponseType())
            }
            uploadUrlResult.exceptionOrNull()?.let {
                Logger2.tree.error(it, "failed to get object: $fileUploadUrlRequest")
            }
            val uploadUrlResponse = uploadUrlResult.getOrNull() as FilesGetUploadURLResponse?
            if (uploadUrlResponse == null) {
                Diagnostics.fail("unable to parse data")
                return
            }
            // upload_url and file_id are checked only after throwIfError; either one missing is
            // reported through Logger4.failInvalid and ends the method before any file bytes are
            // sent.
            uploadUrlResponse.throwIfError()
            if (uploadUrlResponse.uploadUrl == null) {
                Logger4.failInvalid("invalid upload_url")
                return
            }
            if (uploadUrlResponse.fileId == null) {
                Logger4.failInvalid("invalid file_id")
                return
            }

            // Step two POSTs the raw file to the returned URL with a MIME type chosen for the file
            // by MimeTypes.forFile.
            val fileBody = FileRequestBody(file, MimeTypes.forFile(file))
            val uploadUrl = RequestUrl(uploadUrlResponse.uploadUrl!!)
            // Every request builder in this file applies the optional initializer first and calls
            // auth.authorize last, after URL, method and body are set.
            val uploadInitializer = auth.initializer()
            val fileUpload = HttpRequestBuilder(transport).apply {
                requestUrl = uploadUrl
                uploadInitializer?.initialize(this)
                setRequestMethod("POST")
                body = fileBody
                auth.authorize(this)
            }
            // A response that successOrNull rejects aborts with SlackException, so no completion
            // call is made for a failed transfer.
            if (ResponseChecks.successOrNull(fileUpload.execute()) == null) {
                throw SlackException("failed to upload file", null)
            }

            // Without a resolvable channel the file is shared through chat.postMessage below.
            val conversationId = runCatching { getConversationId(auth, channelId) }.getOrNull()
            val fileId = uploadUrlResponse.fileId
            // completeUploadExternal takes a list of files, each given by id and title; here the
            // list always holds exactly one entry.
            val files = listOf(mapOf("id" to fileId, "title" to title))
            // channel_id is added only when getConversationId produced an id; listOfNotNull drops
            // the null pair so the key is absent rather than null. Any exception from
            // getConversationId, IOException and SlackException included, is swallowed by
            // runCatching above and leads to this null case.
            val completeParams = listOfNotNull(
                "files" to files,
                if (conversationId != null) "channel_id" to conversationId else null
            ).toMap()
            val completePayload = FormBody(completeParams)
            // Step three, files.completeUploadExternal, finishes the upload by file id; the form
            // carries the files list and, when known, channel_id.
            val completeUrl = RequestUrl("https://slack.com/api/files.completeUploadExternal")
            val completeInitializer = auth.initializer()
            val completeRequest = HttpRequestBuilder(transport).apply {
                requestUrl = completeUrl
                completeInitializer?.initialize(this)
                setRequestMethod("POST")
                body = completePayload
                auth.authorize(this)
            }
            // The body is read fully and its stream closed by use; a null content stream is
            // reported and ends the method without an exception.
            val completeResponse = completeRequest.execute().contentStream()?.use {
                it.readBytes().decodeToString()
            }
            if (completeResponse == null) {
                Diagnostics.fail("invalid response: null")
                return
            }
            val completeResult = runCatching {
                JsonFactory2.create(false).decode(completeResponse, CompleteUploadResponseType())
            }
            completeResult.exceptionOrNull()?.let {
                Logger2.tree.error(it, "failed to get object: $completeResponse")
            }
            val completed = completeResult.getOrNull() as FilesCompleteUploadExternalResponse?
            if (completed == null) {
                Diagnostics.fail("unable to parse data")
                return
            }
            completed.throwIfError()
            // When channel_id was sent the completion call itself shares the file, so the method
            // ends here; the steps below only run for the message fallback.
            if (conversationId != null) return

            // Only the first returned file's permalink is used, matching the single file sent in
            // completeParams.
            val permalink = completed.files.firstOrNull()?.permalink
            if (permalink == null) {
                Logger4.failInvalid("invalid permalink")
                return
            }
            // The text uses Slack's <url|label> link markup, so the message shows title as a link
            // to the permalink; channel is the caller's original channelId, not a resolved id.
            val messagePayload = FormBody(mapOf("channel" to channelId, "text" to "<$permalink|$title>"))
            val messageUrl = RequestUrl("https://slack.com/api/chat.postMessage")
            val messageInitializer = auth.initializer()
            val messageRequest = HttpRequestBuilder(transport).apply {
                requestUrl = messageUrl
                messageInitializer?.initialize(this)
                setRequestMethod("POST")
                body = messagePayload
                auth.authorize(this)
            }
            val messageResponse = messageRequest.execute().contentStream()?.use {
                it.readBytes().decodeToString()
            }
            if (messageResponse == null) {
                Diagnostics.fail("invalid response: null")
                return
            }
            val messageResult = runCatching {
                JsonFactory2.create(false).decode(messageResponse, PostMessageResponseType())
            }
            messageResult.exceptionOrNull()?.let {
                Logger2.tree.error(it, "failed to get object: $messageResponse")
            }
            // A parsed response is checked with throwIfError and ends the method; only a failed
            // decode reaches Diagnostics.fail below.
            val posted = messageResult.getOrNull() as BaseResponse?
            if (posted != null) {
                posted.throwIfError()
                return
            }
            Diagnostics.fail("unable to parse data")
        }

        /**
         * Finds the column called [name], also accepting a back-quoted name and, on API 25 and
         * lower, a name qualified with a table prefix. Returns -1 when there is none.
         */
        fun SqliteStatement.getColumnIndex(name: String): Int {
            // Pass one looks for the exact name, pass two for the name wrapped in back quotes;
            // each scan takes the first match, so with duplicate names the lowest index wins.
            var index = (0 until getColumnCount()).firstOrNull { name == getColumnName(it) } ?: -1
            if (index >= 0) return index
            val quotedName = "`$name`"
            index = (0 until getColumnCount()).firstOrNull { quotedName == getColumnName(it) } ?: -1
            if (index >= 0) return index
            // The table-prefix fallback runs only on API 25 and lower and never for an empty name.
            // For name id it accepts t.id through the suffix .id, and `t.id` through the quoted
            // suffix when the column starts with a back quote; the length check demands at least
            // name.length + 2 characters, four for t.id.
            if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                val columnCount = getColumnCount()
                val suffix = ".$name"
                val quotedSuffix = ".$name`"
                for (i in 0 until columnCount) {
                    val columnName = getColumnName(i)
                    if (columnName.length >= name.length + 2
                        && (columnName.endsWith(suffix)
                                || columnName[0] == '`' && columnName.endsWith(quotedSuffix))
                    ) {
                        return i
                    }
                }
            }
            return -1
        }

        /**
         * Like getColumnIndex, but a miss is passed to ErrorHelper.failWith together with every
         * available column name, joined with commas, for the message.
         */
        fun SqliteStatement.getColumnIndexOrThrow(name: String): Int {
            val index = getColumnIndex(name)
            if (index >= 0) return index
            val columnCount = getColumnCount()
            val columnNames = ArrayList<String>(columnCount)
            for (i in 0 until columnCount) {
                columnNames.add(getColumnName(i))
            }
            ErrorHelper.failWith(
                93,
                "Column '",
                name,
                "' does not exist. Available columns: [",
                columnNames.joinToString()
            )
            return 0
        }

        /**
         * Wraps serializer in NullAwareSerializer only when its descriptor is not already
         * nullable, so calling this on its own result does not wrap twice.
         */
        fun nullableSerializer(serializer: ValueSerializer): ValueSerializer {
            if (serializer.descriptor.isNullable()) {
                return serializer
            }
            return NullAwareSerializer(serializer)
        }

        /** Returns the clockwise rotation in degrees stored in the EXIF data of [file]. */
        fun getExifOrientation(file: File): Int {
            // A missing file gives 0 without any attempt to read EXIF data.
            if (!file.exists()) return 0
            val orientation = runCatching {
                // EXIF orientations 3, 6 and 8 mean rotations of 180, 90 and 270 degrees; every
                // other value, the mirrored ones included, maps to 0. Any exception from
                // ExifReader is logged below and also yields 0.
                when (ExifReader(file).getAttributeInt(0, "Orientation")) {
                    3 -> 180
                    6 -> 90
                    8 -> 270
                    else -> 0
                }
            }
            orientation.exceptionOrNull()?.let {
                Logger2.tree.log(it, "Impossible to obtain exif orientation value")
            }
            return orientation.getOrDefault(0)
        }

        /**
         * Looks for a constant by trying three routes in order: a property route that needs
         * isConst, a companion object whose outer class may hold constants, and a function whose
         * source is a DescriptorHolderImpl. The first route that applies returns its lookup; null
         * means no route applied or the lookup found nothing.
         */
        fun findConstantValue(
            descriptor: ContainerDescriptor,
            isProperty: Boolean,
            isObjectOrCompanion: Boolean,
            isConst: Boolean?,
            canInterfaceHaveConstant: Boolean,
            classResolver: ClassResolveResult,
            typeApproximator: SubstitutionContext
        ): ConstantValue<*>? {
            val original = descriptor.source
            if (isProperty) {
                // For a property isConst must be known; null throws IllegalStateException naming
                // the container.
                if (isConst == null) {
                    throw IllegalStateException(("isConst should not be null for property (container=" + descriptor + ")").toString())
                }
                // Interface properties are looked up in the interface's nested DefaultImpls class,
                // not in the interface itself.
                if (descriptor is ClassDescriptor2 && descriptor.kind == ClassKind.INTERFACE) {
                    return ConstantLookup.find(
                        classResolver,
                        descriptor.classId.createNested(ClassId.identifier("DefaultImpls")),
                        typeApproximator
                    )
                }
                // For a const function descriptor whose source has a JVM class name, the internal
                // name's slashes become dots; the lookup name is then the parent package joined
                // with the short name, whose dots become dollars, or just that name at the root
                // package. A null jvmClassName falls through to the later routes.
                if (isConst && descriptor is FunctionDescriptor) {
                    val impl = original as? DescriptorHolderImpl
                    val jvmClassName = impl?.jvmClassName
                    if (jvmClassName != null) {
                        val containerish = FqName(jvmClassName.internalName().replace('/', '.'))
                        val containerish2 = containerish.parent()
                        val shortName = containerish.unsafe.shortName()
                        val topLevelName = FqNameFactory.topLevel(shortName).unsafe
                        topLevelName.isRoot()
                        val callableName = topLevelName.fqName.replace('.', '$')
                        val found = classResolver.findClass(
                            if (!containerish2.unsafe.isRoot()) "$containerish2.$callableName" else callableName
                        )
                        return if (found != null) found.value as ConstantValue<*>? else null
                    }
                }
            }
            // A companion object qualifies only if its outer class is a class or enum class, or an
            // interface or annotation class when canInterfaceHaveConstant is set; the constant
            // then comes from the outer class's source, and a source that is not a
            // DescriptorHolderSv gives null.
            if (isObjectOrCompanion
                && descriptor is ClassDescriptor2
                && descriptor.kind == ClassKind.COMPANION_OBJECT
            ) {
                val containingClass = descriptor.outerClass
                if (containingClass != null) {
                    val containingClassKind = containingClass.kind
                    val isValidForConstField =
                        containingClassKind == ClassKind.CLASS
                                || containingClassKind == ClassKind.ENUM_CLASS
                                || (canInterfaceHaveConstant
                                && (containingClassKind == ClassKind.INTERFACE
                                || containingClassKind == ClassKind.ANNOTATION_CLASS))
                    if (isValidForConstField) {
                        val companionObject = containingClass.source as? DescriptorHolderSv
                        return companionObject?.constant
                    }
                }
            }
            // Last route: a function with a DescriptorHolderImpl source uses its own constant and,
            // only when that is null, looks one up by the source's class id.
            if (descriptor is FunctionDescriptor && original is DescriptorHolderImpl) {
                return original.constant ?: ConstantLookup.find(
                    classResolver,
                    original.classId(),
                    typeApproximator
                )
            }
            return null
        }

        /**
         * Fills errorState from exception with a string resource, an ErrorType and details made of
         * the simple class name and message, e.g. SocketTimeoutException timeout. EOFException and
         * the four network exceptions become TIMEOUT with the internet-connection message;
         * SlackException is split below.
         */
        fun mapErrorToState(errorState: ErrorResult, exception: Throwable) {
            val defaultMessage = exception.run {
                "${javaClass.simpleName} $message"
            }
            val errorMessageTitleAndMessage = when (exception) {
                is SlackException -> {
                    Logger2.tree.error(exception, defaultMessage)
                    val errMsgList = listOf(
                        "not_authed",
                        "invalid_auth",
                        "account_inactive",
                        "missing_scope",
                        "token_expired",
                        "token_revoked"
                    )
                    // The comparison ignores case and stops at the first match, so a message of
                    // Token_Revoked counts as an authorization error; a null message matches
                    // nothing and gives UNKNOWN.
                    var flag = false
                    if (!errMsgList.isEmpty()) {
                        for (item in errMsgList)
                            if (item.equals(exception.message, true)) {
                                flag = true
                                break
                            }
                    }
                    if (flag) {
                        Triple(R.string.error_authorization, ErrorType.AUTHORIZATION, defaultMessage)
                    } else {
                        Triple(R.string.error_unknown, ErrorType.UNKNOWN, defaultMessage)
                    }
                }
                is EOFException ->  {
                    Logger2.tree.error(exception, defaultMessage)
                    Triple(R.string.error_internet_connection, ErrorType.TIMEOUT, defaultMessage)
                }
                is SocketTimeoutException,
                is SSLException,
                is UnknownHostException,
                is ProtocolException -> {
                    Logger2.tree.error(exception, defaultMessage)
                    Triple(R.string.error_internet_connection, ErrorType.TIMEOUT, defaultMessage)
                }
                else -> {
                    // Any other exception is logged with a generic text and only type and message
                    // are set; extra and details keep their old values, unlike the branches above,
                    // which clear extra and set details.
                    Logger2.tree.error(exception, "The following error occurred")
                    errorState.type = ErrorType.UNKNOWN
                    errorState.applyMessage(R.string.error_unknown)
                    return
                }
            }
            // component1 to component3 are the Triple's resource, type and details, in that order.
            errorMessageTitleAndMessage.run {
                errorState.messageRes = component1()
                errorState.apply{
                    type = component2()
                    extra = null
                    details = component3()
                }
            }
        }
        /**
         * Reports the error one position before the reader's current position, with a hint about
         * allowTrailingComma.
         */
        fun throwTrailingComma(r: JsonReader, message: String) {
            r.fail(
                r.currentPosition - 1, "Trailing comma before the end of JSON $message",
                "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingComma = true' in 'Json {}' builder to support them."
            )
            throw NullPointerException()
        }
        fun containsClass(collector: ClassCollector, fqName: FqName): Boolean {
            return collector.containsClass(fqName)
        }

        /**
         * Parses a group into the existing message through the schema after raising the shared
         * nesting counter; reaching 100 throws. The counter is lowered and message stored in
         * object1 only when the schema call returns normally, and the end position is the one that
         * call returns.
         */
        @Throws(InvalidProtocolBufferException::class)
        fun readGroupWithDepth(message: Any?, schema: ParseSchema, data: ByteArray, position: Int, limit: Int, endGroup: Int, registers: VarintElement): Int {
            val messageSchema: com.google.protobuf.k = schema as com.google.protobuf.k
            if (++registers.recursionDepth >= 100) {
                throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
            }
            val end: Int = messageSchema.H(message, data, position, limit, endGroup, registers)
            registers.recursionDepth--
            registers.object1 = message
            return end
        }

        /**
         * Reads a length prefix at position, then merges exactly that many bytes into message. A
         * first byte below zero has its high bit set, so the multi-byte path takes over; bytes
         * 0x96 0x01 give length 150 with data starting two bytes later.
         */
        @Throws(InvalidProtocolBufferException::class)
        fun readLengthDelimitedMessage(message: Any?, schema: ParseSchema, data: ByteArray, position: Int, limit: Int, registers: VarintElement): Int {
            var pos = position + 1
            var length = data[position].toInt()
            if (length < 0) {
                pos = readVarint32Slow(length, data, pos, registers)
                length = registers.int1
            }
            // The length must fit between pos and limit rather than the end of data, so a nested
            // message cannot read past its enclosing one; a negative length from an overflowing
            // varint is refused too.
            if (length < 0 || length > limit - pos) {
                throw InvalidProtocolBufferException.h()
            }
            // Depth is raised before the merge and lowered after it, so sibling messages do not
            // add up; only nesting does.
            if (++registers.recursionDepth >= 100) {
                throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
            }
            val end = pos + length
            schema.mergeFrom(message, data, pos, end, registers)
            registers.recursionDepth--
            registers.object1 = message
            return end
        }

        /** Shortens long input to the 60 characters around [index], or to its tail when [index] is -1. */
        fun abbreviateAround(sequence: CharSequence, index: Int): CharSequence {
            val thirty = 30
            val ellipsis = "....."
            if (sequence.length >= 200) {
                if (index != -1) {
                    val start = index - thirty
                    val end = index + thirty
                    val prefix = if (start <= 0) "" else ellipsis
                    val suffix = if (end >= sequence.length) "" else ellipsis
                    val length = sequence.length
                    return prefix + sequence.subSequence(
                        if (start < 0) 0 else start,
                        if (end > length) length else end
                    ).toString() + suffix
                }
                val start = sequence.length - 60
                if (start > 0) {
                    return ellipsis + sequence.subSequence(start, sequence.length).toString()
                }
            }
            return sequence
        }
        /**
         * Multiplies the input by 58728449, keeps the low 32 bits as a signed Int, subtracts that
         * value times 8380417 from the input and returns the upper 32 bits of the difference; the
         * infix ushr binds looser than minus, so the shift covers the whole difference.
         */
        fun reduceModulus(multipliedTerm: Long): Int {
            val toInt = (58728449L * multipliedTerm).toInt()
            return (multipliedTerm - toInt * 8380417L ushr 32).toInt()
        }
        fun readTableInfo(connection: LookupResult, tableName: String): TableSchema {
            val columns: Map<String, ColumnInfo> = connection.prepare("PRAGMA table_info(`$tableName`)").use { stmt ->
                if (!stmt.step()) {
                    emptyMap()
                } else {
                    val nameIndex = stmt.getColumnIndex("name")
                    val typeIndex = stmt.getColumnIndex("type")
                    val notNullIndex = stmt.getColumnIndex("notnull")
                    val pkIndex = stmt.getColumnIndex("pk")
                    val defaultValueIndex = stmt.getColumnIndex("dflt_value")
                    buildMap<String, ColumnInfo> {
                        do {
                            val name = stmt.getText(nameIndex)
                            val type = stmt.getText(typeIndex)
                            val notNullBool = stmt.getLong(notNullIndex) != 0L
                            // pk is the column's 1-based position in the primary key, or 0 when it
                            // is not part of it; notnull counts as true for any non-zero value.
                            val primaryKeyPosition = stmt.getLong(pkIndex).toInt()
                            // dflt_value is checked for SQL null rather than read as text, so a
                            // column without a default gets a null defaultValue.
                            val defaultValue = if (stmt.isNull(defaultValueIndex)) null else stmt.getText(defaultValueIndex)
                            put(name, ColumnInfo(primaryKeyPosition, 2, name, type, defaultValue, notNullBool))
                        } while (stmt.step())
                    }
                }
            }

            val foreignKeys = connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { stmt ->
                val idIndex = stmt.getColumnIndex("id")
                val seqIndex = stmt.getColumnIndex("seq")
                val tableIndex = stmt.getColumnIndex("table")
                val onDeleteIndex = stmt.getColumnIndex("on_delete")
                val onUpdateIndex = stmt.getColumnIndex("on_update")
                // readForeignKeyMappings walks the statement first, so reset() rewinds it before
                // the rows are read again below.
                val mappings = AwaitTaskKt.readForeignKeyMappings(stmt)
                stmt.reset()
                // A foreign key spans one row per column pair, with seq 0, 1 and so on; its
                // columns come from the mappings with the same id, in their stored order. Key 0
                // over (a, b) referencing (x, y) yields one ForeignKeyInfo with [a, b] and [x, y].
                buildSet {
                    while (stmt.step()) {
                        // Only the first row of each foreign key carries its table and actions.
                        if (stmt.getLong(seqIndex) != 0L) continue
                        val id = stmt.getLong(idIndex).toInt()
                        val referencingColumns = ArrayList<String>()
                        val referencedColumns = ArrayList<String>()
                        val matching = ArrayList<ForeignKeyMapping>()
                        for (mapping in mappings) {
                            if (mapping.id == id) matching.add(mapping)
                        }
                        for (mapping in matching) {
                            referencingColumns.add(mapping.from)
                            referencedColumns.add(mapping.to)
                        }
                        add(
                            ForeignKeyInfo(
                                stmt.getText(tableIndex),
                                stmt.getText(onDeleteIndex),
                                referencingColumns,
                                stmt.getText(onUpdateIndex),
                                referencedColumns
                            )
                        )
                    }
                }
            }

            val indices = connection.prepare("PRAGMA index_list(`$tableName`)").use { stmt ->
                val nameIndex = stmt.getColumnIndex("name")
                val originIndex = stmt.getColumnIndex("origin")
                val uniqueIndex = stmt.getColumnIndex("unique")
                // If index_list lacks any of the three columns the indices count as unknown and
                // null is stored instead of a set.
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    null
                } else {
                    buildSet {
                        while (stmt.step()) {
                            // Only origin c, indices made by CREATE INDEX, are read; those created
                            // by UNIQUE or PRIMARY KEY constraints are skipped.
                            if ("c" != stmt.getText(originIndex)) continue
                            // If readIndex returns null for any index, return@use makes the whole
                            // indices value null rather than a partial set.
                            val index = AwaitTaskKt.readIndex(
                                connection,
                                stmt.getText(nameIndex),
                                stmt.getLong(uniqueIndex) == 1L
                            ) ?: return@use null
                            add(index)
                        }
                    }
                }
            }
            return TableSchema(tableName, columns, foreignKeys, indices)
        }
        /**
         * Walks file recursively: a directory's contents are visited first, then the entry itself
         * is deleted when its name contains either marker, so a matching directory is tried only
         * after its children. Each call catches its own exceptions, so one failing entry does not
         * stop its siblings; the result of delete is not checked.
         */
        fun deleteMixpanelImages(file: File) {
            try {
                if (file.isDirectory) {
                    var arr = file.listFiles()
                    if (arr!= null) for (arr_file in arr) {
                        deleteMixpanelImages(arr_file)
                    }
                }
                if (file.getName().contains("MixpanelAPI.Images.") || file.getName().contains("MP_IMG_")) {
                    file.delete()
                }
            } catch (e: Exception) {}
        }

        /**
         * Returns attributes with its TypeAttributes entry replaced by one holding annotations.
         * When the stored annotations are the same instance, attributes comes back unchanged;
         * otherwise the old entry is removed and a new one is added only if annotations has an
         * element, so empty annotations just remove the entry.
         */
        fun withItemReplaced(
            attributes: TypeAttributesKey,
            annotations: Annotations
        ): TypeAttributesKey {
            var current = attributes
            if (TypeAnnotationHolder.annotationsOf(current) === annotations) return current
            val existing = TypeAnnotationHolder.attributeAccessor.getValue(
                TypeAnnotationHolder.properties[0],
                current
            ) as TypeAttributes?
            if (existing != null) {
                val withoutExisting: TypeAttributesKey?
                if (!current.isEmpty()) {
                    val remaining = ArrayList<TypeAttributes>()
                    for (attribute in current.arrayMap) {
                        if (attribute != existing) remaining.add(attribute)
                    }
                    // A new key is created only when something was removed; comparing sizes keeps
                    // the original instance when existing was not found in arrayMap.
                    withoutExisting = if (remaining.size != current.arrayMap.entryCount()) {
                        TypeAttributesKey.create(remaining)
                    } else {
                        current
                    }
                } else {
                    withoutExisting = current
                }
                if (withoutExisting != null) current = withoutExisting
            }
            if (annotations.iterator().hasNext() || !annotations.isEmpty()) {
                val newAttribute = TypeAttributes(annotations)
                val id = TypeAttributesKey.idOf(TypeAttributes::class.qualifiedName!!)
                // The new entry is added only if no entry with that id remains; an empty current
                // gets a one-element key directly.
                if (current.arrayMap.get(id) == null) {
                    if (current.isEmpty()) {
                        return TypeAttributesKey(listOf(newAttribute))
                    }
                    return TypeAttributesKey.create(current.toList() + newAttribute)
                }
            }
            return current
        }

        /** Resolves the id of [channel], opening a conversation with it when it is not a known channel. */
        @Throws(IOException::class)
        fun getConversationId(auth: SlackAuthManager, channel: String): String? {

            // Fallback when conversations.info yields no channel: opens a conversation with users
            // set to the given value and returns its id. A parsed response without a channel
            // throws SlackException with missing_scope, which mapErrorToState reports as an
            // authorization error.
            fun openConversationAndGetId(): String? {
                val payload = FormBody(Collections.singletonMap("users", channel))
                val openUrl = RequestUrl("https://slack.com/api/conversations.open")
                val transport = auth.transport
                val initializer = auth.initializer()
                val builder = HttpRequestBuilder(transport).apply {
                    requestUrl = openUrl
                    initializer?.initialize(this)
                    setRequestMethod("POST")
                    body = payload
                    auth.authorize(this)
                }
                val openResponse = builder.execute().contentStream()?.use {
                    it.readBytes().decodeToString()
                }
                if (openResponse == null) {
                    Diagnostics.fail("invalid response: null")
                    return null
                }
                val parsed = runCatching {
                    JsonFactory2.create(false).decode(openResponse, ConversationOpenResponseType())
                }
                parsed.exceptionOrNull()?.let {
                    Logger2.tree.error(it, "failed to get object: $openResponse")
                }
                val channelResponse = parsed.getOrNull() as ChannelResponse?
                if (channelResponse == null) {
                    Diagnostics.l("unable to parse data".also { })
                    return null
                }
                val openedChannel = channelResponse.channel ?: throw SlackException("missing_scope", null)
                return openedChannel.id
            }

            // conversations.info is tried first with the value as a channel; a parsed response
            // with a channel gives its id at once, and one without a channel falls back to
            // conversations.open.
            val params = Collections.singletonMap("channel", channel)
            val infoResponse = SlackHttpClient.get(auth, "https://slack.com/api/conversations.info", params)
            // A null body or an unparsable one ends with Diagnostics.fail and null, without trying
            // conversations.open.
            if (infoResponse != null) {
                val parsed = runCatching {
                    JsonFactory2.create(false).decode(infoResponse, ChannelInfoResponseType())
                }
                parsed.exceptionOrNull()?.let {
                    Logger2.tree.error(it, "failed to get object: $infoResponse")
                }
                val channelResponse = parsed.getOrNull() as ChannelResponse?
                if (channelResponse != null) {
                    return channelResponse.channel?.id ?: openConversationAndGetId()
                }
                Diagnostics.fail("unable to parse data")
                return null
            }
            Diagnostics.fail("invalid response: null")
            return null
        }

        /** Skips the field with [tag] that starts at [position] and returns the position after it. */
        @Throws(InvalidProtocolBufferException::class)
        fun skipField(tag: Int, data: ByteArray, position: Int, limit: Int, registers: VarintElement): Int {
            // Field number 0 is invalid in the wire format and is refused. The low three bits pick
            // the wire type: 0 a varint, 1 eight fixed bytes, 2 a length prefix plus that many
            // bytes, 3 a group skipped up to its end tag, 5 four fixed bytes; 4, 6 and 7 throw.
            if (tag ushr 3 == 0) throw InvalidProtocolBufferException.b()
            return when (tag and 7) {
                0 -> readVarint64(data, position, registers)
                1 -> position + 8
                2 -> readVarint32(data, position, registers) + registers.int1
                3 -> {
                    // The end tag keeps the field number and sets wire type 4; for tag 0x0B, field
                    // 1 as a group, it is 0x0C. Inner fields, groups included, are skipped
                    // recursively until it appears.
                    val endTag = (tag and 7.inv()) or 4
                    var pos = position
                    var lastTag = 0
                    while (pos < limit) {
                        pos = readVarint32(data, pos, registers)
                        lastTag = registers.int1
                        if (lastTag == endTag) break
                        pos = skipField(lastTag, data, pos, limit, registers)
                    }
                    // Running past limit, or reaching limit without meeting the end tag, throws.
                    if (pos > limit || lastTag != endTag) throw InvalidProtocolBufferException.g()
                    pos
                }
                5 -> position + 4
                else -> throw InvalidProtocolBufferException.b()
            }
        }

        /** Strips [prefix] from the start of [fqName]; names outside [prefix] are returned unchanged. */
        fun relativize(fqName: FqName, prefix: FqName): FqName {
            // a.b.c against a.b gives c; a.bc against a.b comes back unchanged because the
            // character after the prefix is not a dot; a.b against itself gives ROOT; a root
            // prefix leaves every name unchanged.
            val unsafe = fqName.unsafe
            val prefixUnsafe = prefix.unsafe
            if (fqName != prefix && !prefixUnsafe.isRoot()) {
                val name = unsafe.fqName
                val prefixName = prefixUnsafe.fqName
                if (!name.startsWith(prefixName) || name[prefixName.length] != '.') {
                    return fqName
                }
            }
            if (!prefixUnsafe.isRoot()) {
                if (fqName == prefix) {
                    return FqName.ROOT
                }
                return FqName(unsafe.fqName.substring(prefixUnsafe.fqName.length + 1))
            }
            return fqName
        }
        fun throwNonFiniteError(r: JsonReader, number: Number) {
            JsonReader.failWithDefaults(
                r, "Unexpected special floating-point value $number. By default, " +
                        "non-finite floating point values are prohibited because they do not conform JSON specification",
                0,
                "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
                2
            )
            throw NullPointerException()
        }

        /** Copies the elements of [collection] into a new array, growing it if the collection grows meanwhile. */
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            // The reported size is only a first guess: if the iterator yields more, the array
            // grows by about half each time, from 4 to 6 slots for example, and if it yields
            // fewer, the result is cut to the count read.
            val size = collection.size
            if (size == 0) return EMPTY_OBJECTS
            val iterator = collection.iterator()
            if (!iterator.hasNext()) return EMPTY_OBJECTS
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result
                    var newSize = next * 3 + 1 ushr 1
                    // When growth cannot produce a larger size the array is capped at 2147483645
                    // slots, and OutOfMemoryError is thrown when it is already that full.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) throw OutOfMemoryError()
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return result.copyOf(next)
                }
                i = next
            }
        }

        /** Copies [collection] into [array] when it fits, else into a new array of the same component type. */
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            // Follows the toArray(T[]) convention: when the elements fit, array is filled and the
            // slot right after the last element set to null, so a 5-slot array with 3 elements
            // gets null in slot 3 and keeps its old values in slot 4. Otherwise a new array of
            // array's component type is made.
            val size = collection.size
            var i = 0
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) return result
                            var newSize = next * 3 + 1 ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) throw OutOfMemoryError()
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // A result that is still the caller's array is returned itself with a
                            // null after the data; a grown or new array is cut to the element
                            // count.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        i = next
                    }
                }
                // The size was non-zero but the iterator was empty, so this is handled like an
                // empty collection.
                if (array.size > 0) array[0] = null
            }
            return array
        }
        /**
         * Empty annotations map to the shared TypeAttributesKey.EMPTY; otherwise a key holding a
         * single TypeAttributes wraps them.
         */
        fun emptyOrSingle(
            annotations: Annotations
        ): TypeAttributesKey {
            if (annotations.isEmpty()) {
                return TypeAttributesKey.EMPTY
            }
            return TypeAttributesKey.create(listOf(TypeAttributes(annotations)))
        }
        /**
         * Offset -1 makes tokenError add no offset prefix, and output is cut to its last 60
         * characters when it has 200 or more.
         */
        fun specialFloatKeyError(number: Number, key: String, output: String): JsonDecodingException {
            val prefix = "Unexpected special floating-point value $number with " +
                    "key $key. By default, non-finite floating point values are prohibited " +
                    "because they do not conform JSON specification. It is possible to deserialize them using " +
                    "'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: "
            return tokenError(-1, prefix + abbreviateAround(output, -1))
        }

        /** Runs [block] in [context] without dispatching, with the thread context of [context] applied. */
        fun callWithScope(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend Any?.() -> Any?,
            continuation: Continuation<Any?>
        ): Any? {
            // The thread context of context is installed before block starts and restored in
            // finally, so it is undone both when block completes and when it suspends and the
            // start call returns its suspension marker. Starting uninterceptedly runs block on the
            // calling thread right away, with UndispatchedFrame wrapping continuation.
            val oldValue = ThreadContextHelper.updateThreadContext(context, countOrElement)
            try {
                val frame = UndispatchedFrame(continuation, context)
                return block.startCoroutineUninterceptedOrReturn(value, frame)
            } finally {
                ThreadContextHelper.restoreThreadContext(context, oldValue)
            }
        }
        /**
         * Same message text as the decoding variant, but built as an encoding exception with no
         * offset.
         */
        fun specialFloatEncodingError(output: String, number: Number): JsonEncodingException {
            val prefix = "Unexpected special floating-point value $number. By default, " +
                    "non-finite floating point values are prohibited because they do not conform JSON " +
                    "specification. It is possible to deserialize them using 'JsonBuilder." +
                    "allowSpecialFloatingPointValues = true'\nCurrent output: "
            return JsonEncodingException(prefix + abbreviateAround(output, -1))
        }
        /**
         * Copies all bytes and returns their count; use closes outputStream afterwards, also on
         * error, while stream stays open for the caller to close.
         */
        @Throws(IOException::class)
        fun copyStream(stream: InputStream, outputStream: OutputStream): Long {
            return outputStream.use { stream.copyTo(it) }
        }
        /**
         * The message names the descriptor's serial name and kind and points to
         * allowStructuredMapKeys.
         */
        fun mapKeyTypeError(descriptor: MapKeyDescriptor): JsonEncodingException {
            return JsonEncodingException("Value of type '" + descriptor.serialName() + "' can't be used in JSON as a key in the map. " +
                    "It should have either primitive or enum kind, but its kind is '" + descriptor.kind() + "'.\n" +
                    "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
            )
        }
        /**
         * A negative offset drops the prefix, so -1 returns message unchanged, while 12 gives
         * Unexpected JSON token at offset 12: followed by message.
         */
        fun tokenError(offset: Int, message: String): JsonDecodingException {
            return JsonDecodingException(
                if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message
            )
        }
        /**
         * Appends the input, cut to 60 characters around i when it has 200 or more.
         */
        fun inputError(i: Int, tail: String, input: CharSequence): JsonDecodingException {
            return tokenError(i, tail + "\nJSON input: ${abbreviateAround(input, i)}")
        }
        /**
         * One digest runs over all files in list order, so the result is the hash of their
         * concatenated bytes; reordering the list changes it and an empty list hashes empty input.
         * Files are read in 8192-byte chunks with each stream closed by use, and the hash is
         * returned Base64-encoded with the flags given.
         */
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha256OfFiles(files: List<File>): String {
            val digest = MessageDigest.getInstance("SHA256")

            val byteArray = ByteArray(8192)
            files.forEach { file ->
                FileInputStream(file).use {
                    var bytesRead: Int
                    do {
                        bytesRead = it.read(byteArray)
                        if (bytesRead > 0) {
                            digest.update(byteArray, 0, bytesRead)
                        }
                    } while (bytesRead != -1)
                }
            }

            val hash = digest.digest()

            return Base64.encodeToString(hash, 11)
        }

        /**
         * GETs auth.test with no params; a null body or unparsable JSON is reported through
         * Diagnostics.fail and gives null. throwIfError is not called here, so a parsed response
         * is returned whatever its contents.
         */
        @Throws(IOException::class)
        fun fetchAuthTest(auth: SlackAuthManager): AuthTestResponse? {
            val response = SlackHttpClient.get(auth, "https://slack.com/api/auth.test", null)
            if (response == null) {
                Diagnostics.fail("invalid response: null")
                return null
            }
            val parsed = runCatching {
                JsonFactory2.create(false).decode(response, AuthTestResponseType())
            }
            parsed.exceptionOrNull()?.let {
                Logger2.tree.error(it, "failed to get object: $response")
            }
            val authTest = parsed.getOrNull()
            if (authTest != null) {
                return authTest as AuthTestResponse
            }
            Diagnostics.fail("unable to parse data")
            return null
        }

        /** Suspends until [scope] is closed, then runs [block], also when cancelled. */
        suspend fun awaitCloseCoroutine(scope: ChannelProducerScope, block: () -> Unit) {
            // Checks that the running coroutine's job is the scope itself; otherwise
            // ErrorHelper.fail is called and the method returns without running block.
            if (coroutineContext[CoroutineJob.Key] !== scope) {
                ErrorHelper.fail("awaitClose() can only be invoked from the producer context")
                return
            }
            try {
                // The waiter is prepared before the close handler is registered, and result()
                // returns either at once or with the suspension marker; the ResumeOnClose handler
                // registered on the scope is what ends the wait.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val waiter = CancellableWaiter(1, continuation.intercepted())
                    waiter.prepare()
                    scope.invokeOnClose(ResumeOnClose(waiter, 1))
                    waiter.result()
                }
            } finally {
                // finally runs block whether the wait ends by close or by cancellation.
                block.invoke()
            }
        }

        /**
         * Keeps the type already chosen and refuses a different one: with currentType null the
         * candidate is taken, with the same instance it is kept, and any other instance raises
         * XmlPullParserException naming both types and value.data. Types are compared by identity,
         * not equality.
         */
        @Throws(XmlPullParserException::class)
        fun checkResourceType(value: TypedValue, currentType: NavTypeBase?, candidateType: NavTypeBase, type: String, foundType: String): NavTypeBase {
            if (currentType != null && currentType !== candidateType) {
                throw XmlPullParserException("Type is $type but found $foundType: ${value.data}")
            }
            return when (currentType) { null -> candidateType ; else -> currentType }
        }
        /**
         * Requires that [value] is >= 0.
         *
         * @throws IllegalArgumentException if [value] is negative
         */
        fun requireNonNegative(value: Long, name: String) {
            if (value < 0L) {
                throw IllegalArgumentException(name + " (" + value + ") must be >= 0")
            }
        }
        /**
         * Throws if [expression] is false, i.e. when an UNNECESSARY rounding mode met a value that needed rounding.
         */
        fun checkRoundingNecessary(expression: Boolean) {
            if (!expression) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }
        fun collectClasses(collector: ClassCollector, fqName: FqName, list: ArrayList<Any?>): Unit =
            collector.collectClasses(fqName, list)
        /**
         * Resolves to datastore/<datastore> under the application's files directory;
         * applicationContext makes the path the same whatever component context is passed.
         */
        fun getDataStoreFile(context: Context, datastore: String) =
            File(context.applicationContext.filesDir,"datastore/$datastore")

        /** Reads a length-prefixed `bytes` value into [VarintElement.object1]. */
        @Throws(InvalidProtocolBufferException::class)
        fun readBytes(data: ByteArray, position: Int, registers: VarintElement): Int {
            // The bounds check is against data.size, not a limit; zero length stores the shared
            // ByteChunk.EMPTY, any other length a copy of the bytes, and the position after them
            // is returned.
            val pos = readVarint32(data, position, registers)
            val length = registers.int1
            when {
                length < 0 -> throw InvalidProtocolBufferException.f()
                length > data.size - pos -> throw InvalidProtocolBufferException.h()
                length == 0 -> registers.object1 = ByteChunk.EMPTY
                else -> registers.object1 = ByteChunk.copyOf(pos, data, length)
            }
            return pos + length
        }

        /** Reads a little-endian `fixed32` value. */
        fun readFixed32(position: Int, data: ByteArray) = ((data[position].toInt() and 0xff) or
                ((data[position + 1].toInt() and 0xff) shl 8) or
                ((data[position + 2].toInt() and 0xff) shl 16) or
                ((data[position + 3].toInt() and 0xff) shl 24))

        /** Reads a little-endian `fixed64` value. */
        fun readFixed64(position: Int, data: ByteArray): Long {
            // The byte at position is least significant; each byte is masked with 0xff before
            // shifting so a negative byte does not sign-extend into the higher bits. Bytes 01 00
            // 00 00 00 00 00 80 give Long.MIN_VALUE + 1.
            return ((data[position].toLong() and 0xffL) or
                    ((data[position + 1].toLong() and 0xffL) shl 8) or
                    ((data[position + 2].toLong() and 0xffL) shl 16) or
                    ((data[position + 3].toLong() and 0xffL) shl 24) or
                    ((data[position + 4].toLong() and 0xffL) shl 32) or
                    ((data[position + 5].toLong() and 0xffL) shl 40) or
                    ((data[position + 6].toLong() and 0xffL) shl 48) or
                    ((data[position + 7].toLong() and 0xffL) shl 56))
        }

        /**
         * Reads a field of any wire type into [unknownFields], keyed by the whole [tag].
         * Returns the position after the field.
         */
        @Throws(InvalidProtocolBufferException::class)
        fun readUnknownField(tag: Int, data: ByteArray, position: Int, limit: Int, unknownFields: com.google.protobuf.p, registers: VarintElement): Int {
            // Field number 0 is refused; each wire type is then consumed as in skipField, but its
            // value is kept: varints through long1, fixed widths from readFixed64 and readFixed32,
            // length-delimited data as a ByteChunk copy.
            if (tag ushr 3 == 0) {
                throw InvalidProtocolBufferException.b()
            }
            when (tag and 7) {
                0 -> {
                    // long1 receives the decoded value and end is the position after its last
                    // byte.
                    val end = readVarint64(data, position, registers)
                    unknownFields.f(tag, registers.long1)
                    return end
                }
                1 -> {
                    unknownFields.f(tag, readFixed64(position, data))
                    return position + 8
                }
                2 -> {
                    val pos = readVarint32(data, position, registers)
                    val length = registers.int1
                    // Length checks use data.size as readBytes does; zero length stores the shared
                    // EMPTY chunk.
                    if (length < 0) throw InvalidProtocolBufferException.f()
                    if (length > data.size - pos) throw InvalidProtocolBufferException.h()
                    if (length == 0) {
                        unknownFields.f(tag, ByteChunk.EMPTY)
                    } else {
                        unknownFields.f(tag, ByteChunk.copyOf(pos, data, length))
                    }
                    return pos + length
                }
                3 -> {
                    // A group gathers its inner fields into a fresh set by recursing into
                    // readUnknownField, then stores the whole set under the group's start tag.
                    // Unlike skipField, groups read here count toward the nesting limit of 100.
                    val group = com.google.protobuf.p()
                    val endTag = (tag and 7.inv()) or 4
                    if (++registers.recursionDepth >= 100) {
                        throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
                    }
                    var pos = position
                    var lastTag = 0
                    while (pos < limit) {
                        pos = readVarint32(data, pos, registers)
                        lastTag = registers.int1
                        if (lastTag == endTag) break
                        pos = readUnknownField(lastTag, data, pos, limit, group, registers)
                    }
                    // The depth is lowered before the end-tag check, so a malformed group leaves
                    // the counter balanced when the exception is thrown.
                    registers.recursionDepth--
                    if (pos > limit || lastTag != endTag) throw InvalidProtocolBufferException.g()
                    unknownFields.f(tag, group)
                    return pos
                }
                5 -> {
                    unknownFields.f(tag, readFixed32(position, data))
                    return position + 4
                }
                else -> throw InvalidProtocolBufferException.b()
            }
        }

        /**
         * Decodes the rest of a varint whose first byte, [firstByte], had its high bit set.
         * Only the low 32 bits are kept; further continuation bytes are skipped.
         */
        fun readVarint32Slow(firstByte: Int, data: ByteArray, position: Int, registers: VarintElement): Int {
            // Each following byte adds seven bits, lowest group first; firstByte 0xAC, which
            // arrives as -84, followed by 0x02 gives 44 or 2 shl 7, i.e. 300, and returns the
            // position after the 0x02.
            var result = firstByte and 0x7f
            var pos = position
            var b = data[pos++].toInt()
            if (b >= 0) {
                registers.int1 = result or (b shl 7)
                return pos
            }
            result = result or ((b and 0x7f) shl 7)
            b = data[pos++].toInt()
            if (b >= 0) {
                registers.int1 = result or (b shl 14)
                return pos
            }
            result = result or ((b and 0x7f) shl 14)
            b = data[pos++].toInt()
            if (b >= 0) {
                registers.int1 = result or (b shl 21)
                return pos
            }
            result = result or ((b and 0x7f) shl 21)
            b = data[pos++].toInt()
            if (b >= 0) {
                registers.int1 = result or (b shl 28)
                return pos
            }
            // After the fifth byte all 32 bits are filled; any further bytes with the high bit
            // set, such as the ten-byte form of a negative int32, are skipped without adding to
            // the result.
            result = result or ((b and 0x7f) shl 28)
            while (data[pos++] < 0) {
            }
            registers.int1 = result
            return pos
        }

        /**
         * Single-byte values 0 to 127 are handled inline; a byte with the high bit set is negative
         * as a signed Byte and goes to readVarint32Slow.
         */
        fun readVarint32(data: ByteArray, position: Int, registers: VarintElement): Int {
            val pos = position + 1
            val b = data[position]
            return if(b >= 0){
                registers.int1 = b.toInt()
                pos
            } else readVarint32Slow(b.toInt(), data, pos, registers)
        }

        /** Reads consecutive int32 values of the field [tag] into [list]. */
        fun readPackedInt32(tag: Int, data: ByteArray, position: Int, limit: Int, list: ArrayElement, registers: VarintElement): Int {
            // Reads one value, then keeps reading while the next tag equals tag. When it differs,
            // the tag just read is dropped and end stays before it, so the caller reads that tag
            // again; for tag 0x08 and bytes 01 08 02 10 the list gets 1 and 2 and the offset of
            // 0x10 is returned.
            val intList = list as IntArrayElement
            var end = readVarint32(data, position, registers)
            intList.addInt(registers.int1)
            while (end < limit) {
                val next = readVarint32(data, end, registers)
                if (tag != registers.int1) {
                    break
                }
                end = readVarint32(data, next, registers)
                intList.addInt(registers.int1)
            }
            return end
        }

        /**
         * Unlike readVarint32, every continuation byte is added, up to 64 bits; 0x96 0x01 puts 150
         * in long1 and returns position + 2.
         */
        fun readVarint64(data: ByteArray, position: Int, registers: VarintElement): Int {
            val first = data[position].toLong()
            if (first >= 0L) {
                registers.long1 = first
                return position + 1
            }
            var pos = position + 2
            var b = data[position + 1]
            var result = (first and 0x7fL) or ((b.toInt() and 0x7f).toLong() shl 7)
            var shift = 7
            while (b < 0) {
                b = data[pos]
                shift += 7
                result = result or ((b.toInt() and 0x7f).toLong() shl shift)
                pos++
            }
            registers.long1 = result
            return pos
        }

        @Throws(InvalidProtocolBufferException::class)
        fun readMessageField(schema: ParseSchema, data: ByteArray, position: Int, limit: Int, endGroup: Int, registers: VarintElement): Int {
            // Creates a new message, fills it from a group ending at endGroup, makes it immutable
            // and leaves it in object1, the same object readGroupWithDepth already stored there.
            val message: Any? = schema.newInstance()
            val end = readGroupWithDepth(message, schema, data, position, limit, endGroup, registers)
            schema.makeImmutable(message)
            registers.object1 = message
            return end
        }

        /** Reads consecutive length-delimited messages of the field [tag] into [list]. */
        @Throws(InvalidProtocolBufferException::class)
        fun readRepeatedMessage(schema: ParseSchema, tag: Int, data: ByteArray, position: Int, limit: Int, list: ArrayElement, registers: VarintElement): Int {
            // Works like readPackedInt32 but each element is a length-delimited message: every
            // element gets a new instance, made immutable before it is added, so list holds
            // distinct objects and object1 ends up holding the last one read.
            var message: Any? = schema.newInstance()
            var end = readLengthDelimitedMessage(message, schema, data, position, limit, registers)
            schema.makeImmutable(message)
            registers.object1 = message
            list.add(message)
            while (end < limit) {
                val next = readVarint32(data, end, registers)
                if (tag != registers.int1) {
                    break
                }
                message = schema.newInstance()
                end = readLengthDelimitedMessage(message, schema, data, next, limit, registers)
                schema.makeImmutable(message)
                registers.object1 = message
                list.add(message)
            }
            return end
        }
    }
}
