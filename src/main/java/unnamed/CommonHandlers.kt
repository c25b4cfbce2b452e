/*
 * Implements many small, unrelated interfaces in one class: value conversions between Int, Boolean
 * and String, executor and thread factories, JCA lookups bound to the Bouncy Castle provider, a
 * DSA private key decoder and a native log bridge. It also holds suspend helpers that split id
 * lists into chunks of 500, build one `IN (...)` statement per chunk and run them one after
 * another through `BaseTreeDestinationFragment.performSuspending`. The only instance state is
 * `sourceType`, which only `toString` reads. `isAesGcmAvailable` relies on `encryptAesGcm`
 * throwing when the cipher cannot run, and the companion holds static helpers that need no
 * instance.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.datastore.core.CorruptionException
import com.google.firebase.messaging.threads.ExecutorFactory
import com.google.firebase.messaging.threads.ThreadPriority
import com.rb.rocketbook.model.serverResponses.DeleteResult
import com.rb.rocketbook.store.model.destination.Details
import io.realm.kotlin.internal.interop.LogCallback
import java.io.FileOutputStream
import java.io.IOException
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.SecureRandom
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import org.bouncycastle.openssl.PEMException
import org.jose4j.lang.JoseException

/**
 * `sourceType` is fixed at construction and only changes what `toString` returns.
 */
class CommonHandlers (val sourceType: Int) : DataCorruptionHandler, ToStringMapper, SharedResourceFactory,
    BooleanMapper, KeyPairParser, ProviderJcaHelper,
    ExecutorFactory, LogCallback, LayoutChangeListener, FromStringMapper, IntMapper, ScrollProgressListener {
    /**
     * Rethrows the corruption, so no replacement value is ever produced and the caller sees the
     * original `CorruptionException`.
     */
    override fun handleCorruption(exception: CorruptionException): Any {
        throw exception
    }

    /**
     * A plain cast: any value that is not a `String` throws `ClassCastException` rather than being
     * converted.
     */
    override fun asString(value: Any): String {
        return value as String
    }

    /**
     * Requires an `ExecutorService`; any other object fails the cast. `shutdown` lets queued tasks
     * finish and accepts no new ones.
     */
    override fun shutdownExecutor(executor: Any) {
        (executor as Executor as ExecutorService).shutdown()
    }

    override fun create(): Any {
        // A cached pool creates threads on demand with no upper bound and reclaims threads idle
        // for 60 seconds; thread names come from the given format string.
        return Executors.newCachedThreadPool(ThreadFactoryNames.forFormat("grpc-okhttp-%d"))
    }

    /**
     * Reads a six-element sequence into DSA parameters and the private value, then wraps them as
     * `KeyPairHolder(keyInfo)`.
     */
    override fun decode(encoded: ByteArray): KeyPairHolder? {
        try {
            val seq = SequenceNode.fromBytes(encoded)
            // Exactly six elements are required; five or seven both fail here.
            if (seq.size() != 6) {
                throw PEMException("malformed sequence in DSA private key")
            } else {
                // Elements 1 to 5 are read in the order p, q, g, y, x; element 0 is never read.
                val p = IntegerNode.from(seq.elementAt(1))
                val q = IntegerNode.from(seq.elementAt(2))
                val g = IntegerNode.from(seq.elementAt(3))
                val y: PrimitiveNode = IntegerNode.from(seq.elementAt(4))
                val x = IntegerNode.from(seq.elementAt(5))
                val dsaOid = DsaOids.idDsa
                val bi = p.value()
                val bi2 = q.value()
                val bi3 = g.value()
                IntegerNode(bi)
                IntegerNode(bi2)
                IntegerNode(bi3)
                val publicBytes = y.toPrimitive().encoded()
                OctetNode(publicBytes, 0)
                // The algorithm identifier carries p, q and g as parameters, while `x` becomes the
                // key material of `KeyInfo`.
                val dsaParameters = DsaParams(p.value(), q.value(), g.value())
                val algorithmId = AlgorithmId(dsaOid, dsaParameters)
                val keyInfo = KeyInfo(algorithmId, x, null, null)
                return KeyPairHolder(keyInfo)
            }
        } catch (e: IOException) {
            throw e
        } catch (e2: Exception) {
            Logger4.error("problem creating DSA private key: ", e2)
            return null
        }
    }

    /**
     * Only positive Ints count as true, so 0 and -3 both map to false; types other than Int or
     * Boolean give `null`.
     */
    override fun toBoolean(value: Any?): Any? {
        if (value is Int)
            return value > 0
        else if (value is Boolean)
            return value
        else
            return null
    }

    /**
     * Starts a new thread on every call, with no pooling; `tag` and `priority` are not applied.
     */
    override fun executeOneOff(tag: String, threadName: String, priority: ThreadPriority, command: Runnable) {
        Thread(command, threadName).start()
    }

    /**
     * The `FutureTask` is built with a `null` result, so `get()` returns `null` once the runnable
     * finishes, and an exception from `command` surfaces from `get()` as an `ExecutionException`.
     */
    override fun submitOneOff(tag: String, threadName: String, priority: ThreadPriority, command: Runnable): Future<*> {
        val task = FutureTask<Any?>(command, null)
        Thread(task, threadName).start()
        return task
    }

    /**
     * All three lookups name the "BC" provider, so they throw `NoSuchProviderException` unless
     * Bouncy Castle is registered with the JCA.
     */
    override fun getCipher(transformation: String): Cipher {
        return Cipher.getInstance(transformation, "BC");
    }

    override fun getAlgorithmParameters(algorithm: String): AlgorithmParameters {
        return AlgorithmParameters.getInstance(algorithm, "BC")
    }

    override fun getSecretKeyFactory(algorithm: String): SecretKeyFactory {
        return SecretKeyFactory.getInstance(algorithm, "BC")
    }

    override fun onScrollChanged(active: Boolean, x: Int, y: Int, offset: Int) {
    }

    override fun identity(value: String): Any {
        return value
    }

    /**
     * Reverses `toBoolean` for Booleans (true becomes 1, false becomes 0) and passes Ints through
     * unchanged, so a value of 5 stays 5 and is not squashed to 1.
     */
    override fun toIntValue(value: Any?): Any? {
        if (value is Boolean)  return if (value) 1 else 0
        else if (value is Int)       return  value
        else                      return  null
    }

    override fun log(level: Short, category: String, message: String?) {
        // The `!!` makes an unregistered category throw `NullPointerException` before any sink is
        // called.
        val logCategory = LogCategoryRegistry.categories[category]!!
        val logLevel = LogCategoryRegistry.levelOf(LogLevels.fromNative(level))
        // An empty argument array, so each sink receives the message with nothing to substitute
        // into it.
        val args = arrayOf<Any?>()
        for (sink in LogSinks.sinks as ArrayList<LogSink>) {
            sink.log(logCategory, logLevel, message, *args)
        }
    }

    override fun toString(): String {
        when(sourceType){
            // Only `sourceType` 29 gets a custom name; every other value falls back to the default
            // object string.
            29 -> return "NO_SOURCE"
            else -> return super.toString()
        }
    }

    override fun onScrollProgress(x: Int, y: Int, oldX: Int, oldY: Int) {
    }

    /**
     * Runs `ContextWrapper2` on the IO context and reports success as true; the failure's
     * exception is dropped.
     */
    suspend fun checkDestinationDetails(context: Context?, details: Details): Boolean {
        val result: Result<*> = CoroutineUtils.withContext(CoroutineContexts.io,
            ContextWrapper2(details, context, null, 1))
        return result.isFailure
            .not()
    }

    /**
     * Ids are deleted in chunks of 500, one statement per chunk. For example, 1201 ids give three
     * DELETEs with 500, 500 and 201 placeholders, run sequentially.
     */
    suspend fun deleteDocumentsBatched(dao: Document, list: ArrayList<Any>) {
        for (ids in CollectionUtils.chunked(500, list)) {
            val builder = StringBuilder()
            builder.append("DELETE FROM document WHERE id in (")
            // The placeholder count must match the chunk size so that each id binds to exactly one
            // `?`.
            StringUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            BaseTreeDestinationFragment.performSuspending(dao.database, false, true, DatabaseTask(1, ids, sql))
        }
    }

    suspend fun deletePagesBatched(dao: Page, list: ArrayList<Any>) {
        for (ids in CollectionUtils.chunked(500, list)) {
            val builder = StringBuilder()
            builder.append("DELETE FROM page WHERE id in (")
            StringUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            BaseTreeDestinationFragment.performSuspending(dao.database, false, true, DatabaseTask(2, ids, sql))
        }
    }

    suspend fun deleteTagsBatched(dao: Tag, list: ArrayList<Any>) {
        for (ids in CollectionUtils.chunked(500, list)) {
            val builder = StringBuilder()
            builder.append("DELETE FROM tag WHERE id in (")
            StringUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            BaseTreeDestinationFragment.performSuspending(dao.database, false, true, DatabaseTask(5, ids, sql))
        }
    }

    /**
     * Encrypts with AES/GCM/NoPadding and wraps every JCA failure in a `JoseException`, so callers
     * handle a single exception type.
     */
    fun encryptAesGcm(
        cek: AesSecretKey,
        iv: ByteArray?,
        plaintext: ByteArray?,
        aad: ByteArray
    ) {
        val encrypterAESGCM = CoroutineRunner2.getCipher("AES/GCM/NoPadding")
        try {
            encrypterAESGCM.init(Cipher.ENCRYPT_MODE, cek, GCMParameterSpec(ByteSizes.bitLength(16), iv))
        } catch (e: InvalidKeyException) {
            // A rejected key gets a fixed message, while parameter and finalisation errors reuse
            // the original exception's `toString`.
            throw JoseException("Invalid key for AES/GCM/NoPadding", e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw JoseException(e.toString(), e)
        }
        // AAD is passed only when it is non-empty; an empty array skips `updateAAD`.
        if ((aad.size!= 0)) {
            encrypterAESGCM.updateAAD(aad)
        }
        val ciphertextAndTag: ByteArray
        try {
            ciphertextAndTag = encrypterAESGCM.doFinal(plaintext)
        } catch (e: IllegalBlockSizeException) {
            throw JoseException(e.toString(), e)
        } catch (e: BadPaddingException) {
            throw JoseException(e.toString(), e)
        }
        // GCM appends the authentication tag after the ciphertext, and subtracting 16 splits the
        // two. For example, 20 bytes of plaintext give 36 output bytes: 20 of ciphertext and 16 of
        // tag.
        val ciphertextSizeBytes = ciphertextAndTag.size - 16
        System.arraycopy(
            ciphertextAndTag,
            0,
            ByteArray(ciphertextSizeBytes),
            0,
            ciphertextSizeBytes
        )
        System.arraycopy(
            ciphertextAndTag,
            ciphertextSizeBytes,
            ByteArray(16),
            0,
            16
        )
    }

    /**
     * Results are appended chunk by chunk in chunk order. Within a chunk, SQL `IN` gives no
     * ordering, so the rows need not follow the order of `list`.
     */
    suspend fun selectDocumentsByIds(dao: Document, list: List<Any>): List<Any> {
        val res = ArrayList<Any>()

        for (ids in CollectionUtils.chunked(500, list)) {
            val builder = StringBuilder()
            builder.append("SELECT * FROM document WHERE id in (")
            StringUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            val response = BaseTreeDestinationFragment.performSuspending(dao.database, true, false,
                DatabaseTask(0, ids, sql)
            )
            // Collects into one list, so the returned size is the total number of rows matched
            // across all chunks.
            CollectionUtils.addAllTo(response, res)
        }

        return res
    }

    suspend fun selectPagesByIds(dao: Page, list: List<Any>): List<Any> {
        val res = ArrayList<Any>()

        for (ids in CollectionUtils.chunked(500, list)) {
            val builder = StringBuilder()
            builder.append("SELECT * FROM page WHERE id in (")
            StringUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            val response = BaseTreeDestinationFragment.performSuspending(dao.database, true, false,
                DatabaseTask(3, ids, sql)
            )
            CollectionUtils.addAllTo(response, res)
        }
        return res
    }

    // Runs a short AES-GCM encryption with a random key of the given length to check that the cipher works.
    fun isAesGcmAvailable(log: AlgorithmLog, keyByteLength: Int, algorithm: String): Boolean {
        // Unsupported key lengths return false without trying the cipher.
        if (CipherSupport.isKeyLengthSupported(keyByteLength, "AES/GCM/NoPadding")) {
            val plaintext = byteArrayOf(112, 108, 97, 105, 110, 116, 101, 120, 116)
            val keyRandom = SecureRandom()
            val keyBytes = ByteArray(keyByteLength)
            keyRandom.nextBytes(keyBytes)
            val ivRandom = SecureRandom()
            // A 12-byte random IV and a freshly random key mean each probe encrypts with new
            // inputs.
            val iv = ByteArray(12)
            ivRandom.nextBytes(iv)
            try {
                // Success means only that encryption completed without throwing; the output is not
                // checked.
                encryptAesGcm(AesSecretKey(keyBytes, "AES"), iv, plaintext, byteArrayOf(97, 97, 100))
                return true
            } catch (e: Throwable) {
                // Any `Throwable`, errors included, is logged at debug level and reported as
                // unavailable rather than thrown.
                log.debug(algorithm, ErrorText.describe(e), "{} is not available ({}).")
                return false
            }
        }
        return false
    }

    /**
     * Wrapping in `unconfigurableScheduledExecutorService` keeps callers from casting back to the
     * pool and changing its size; `priority` is not applied.
     */
    override fun newScheduledThreadPool(corePoolSize: Int, priority: ThreadPriority): ScheduledExecutorService {
        return Executors.unconfigurableScheduledExecutorService(
            Executors.newScheduledThreadPool(
                corePoolSize
            )
        )
    }

    /**
     * Delegates with one core thread, so tasks run one at a time in the order they were submitted.
     */
    override fun newSingleThreadExecutor(priority: ThreadPriority): ExecutorService {
        return newThreadPool(1, priority)
    }

    /**
     * Unlike the sized overloads, this returns an unbounded cached pool.
     */
    override fun newThreadPool(priority: ThreadPriority): ExecutorService {
        return Executors.unconfigurableExecutorService(Executors.newCachedThreadPool())
    }

    override fun newScheduledThreadPool(corePoolSize: Int, factory: ThreadFactory, priority: ThreadPriority): ScheduledExecutorService {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(corePoolSize, factory))
    }

    override fun newThreadPool(factory: ThreadFactory, priority: ThreadPriority): ExecutorService {
        return Executors.unconfigurableExecutorService(Executors.newCachedThreadPool(factory))
    }

    override fun newSingleThreadExecutor(factory: ThreadFactory, priority: ThreadPriority): ExecutorService {
        return newThreadPool(1, factory, priority)
    }

    override fun newThreadPool(corePoolSize: Int, priority: ThreadPriority): ExecutorService {
        return newThreadPool(corePoolSize, Executors.defaultThreadFactory(), priority)
    }

    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool never grows past
     * `corePoolSize`; extra tasks wait in the queue.
     */
    override fun newThreadPool(corePoolSize: Int, threadFactory: ThreadFactory, priority: ThreadPriority): ExecutorService {
        val executor: ThreadPoolExecutor = ThreadPoolExecutor(corePoolSize, corePoolSize,
            60L, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            threadFactory)
        // Core threads also exit after 60 idle seconds, so an idle pool ends up holding zero
        // threads and recreates them on demand.
        executor.allowCoreThreadTimeOut(true)

        return Executors.unconfigurableExecutorService(executor)
    }

    suspend fun logOut(
        accountRealm: UserAccount, force: Boolean,
        destSyncService: OcrManager, analyticsReporter: AnalyticsReporter
    ): Result<Unit> {
        // The remote `deleteAll` runs first; its failure is only logged and never stops the
        // logout.
        val deleteResult: Result<DeleteResult> = destSyncService.deleteAll()
        val deleteError = deleteResult.exceptionOrNull()
        if (deleteError != null) {
            ClientErrorHandler.logger.error(deleteError,
                "Error executing deleteAll"
            )
        } else {
            val result: DeleteResult = deleteResult.getOrThrow()
            ClientErrorHandler.logger.info("result for delete: ok: " + result.deleted + " msg: " +
                    result.message)
        }
        val logOutRes: Result<Unit> = accountRealm.logOut(force, LogOutCleanup(analyticsReporter, null))
        val logOutError = logOutRes.exceptionOrNull()
        // With `force`, a logout error is ignored and success is returned; without it, the error
        // is logged and returned as a failure.
        if (logOutError != null && !force) {
            ClientErrorHandler.logger.error(logOutError, "Log Out faulted: %s",
                logOutError.message)
            return Result.failure(logOutError)
        }
        return Result.success(Unit)
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        suspend fun lockFileWithRetry(output: FileOutputStream): Any? {
            // The delay starts at 10 ms and doubles after each deadlock failure: 10, 20, and so on
            // up to 40960 ms. That is 13 waits totalling 81910 ms before `retryTime` reaches 81920
            // and leaves the loop.
            var retryTime = 10.toLong()
            var result: Any? = null

            // Only IOExceptions whose message contains the deadlock text are retried; any other
            // error, or one without a message, propagates at once.
            while (retryTime <= 60000) {
                try {
                    result = output.channel.lock(0, Long.MAX_VALUE, false)
                    break
                } catch (e: IOException) {
                    val localizedStr = e.message
                    if (localizedStr != null &&
                        StringSplitter.contains(localizedStr, "Resource deadlock would occur", false)
                    ) {
                        CoroutineDelays.delay(retryTime)
                        retryTime *= 2
                    } else {
                        throw e
                    }
                }
            }
            // After the retries run out, one last lock attempt is made outside the try, so its
            // exception reaches the caller.
            if (result == null) {
                result = output.channel.lock(0, Long.MAX_VALUE, false)
            }
            return result
        }

        @JvmStatic
        fun setLayoutTag(view: View, tag: String): Boolean {
            val layoutParams = view.layoutParams
            if (layoutParams !is ConstraintLayoutParams) {
                return  false
            }
            if (layoutParams.layoutTag == tag) {
                return false
            }
            // Reassigning `layoutParams` through the setter, not just mutating the object, makes
            // Android request a new layout.
            view.layoutParams = layoutParams.apply {
                this.layoutTag = tag
            }
            return  true
        }

        @JvmStatic
        fun parseFromString(p: String): Path2 {
            val buffer = Buffer3()
            buffer.writeUtf8(p)
            return PathUtil.toPath(buffer, false)
        }

        @JvmStatic
        fun resolveFeatureGroup(session: UserSession, config: SettingsHolder): CoroutineContextType? {
            val resolver = FeatureGroupResolver(session, 22)
            val preferred = config.preferredFeatures
            CameraLog.debug("ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = " + config + ", lensFacing = " + session.lensFacing())
            val required = config.requiredFeatures
            // With neither required nor preferred features there is nothing to resolve, and `null`
            // is returned.
            if (required.isEmpty() && preferred.isEmpty()) {
                return null
            }
            val useCases = config.useCases
            if (required.isEmpty() && preferred.isEmpty()) {
                Failures.raise("Must have at least one required or preferred feature")
                return null
            }
            val outcome: Any? = run {
                // Checks run in a fixed order: any undefined use case first, then each required
                // feature, stopping at the first problem found.
                for (useCase in useCases) {
                    if (UseCaseKinds.kindOf(useCase) == UseCaseKind.UNDEFINED) {
                        return@run UnsupportedUseCase(useCase)
                    }
                }
                for (feature in required) {
                    val missing = FeatureGroupResolver.findMissingRequirement(feature, useCases)
                    if (missing != null) {
                        return@run missing
                    }
                }
                val filteredPreferred = ArrayList<Any?>()
                // Preferred features whose requirements are not met are dropped with a debug log
                // instead of failing the resolution.
                for (feature in preferred) {
                    val missing = FeatureGroupResolver.findMissingRequirement(feature, useCases)
                    if (missing != null) {
                        CameraLog.debug("DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to " + missing)
                    } else {
                        filteredPreferred.add(feature)
                    }
                }
                CameraLog.debug("DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferred)
                resolver.resolve(config, filteredPreferred, 0, FeatureDefaults.none)
            }
            // Maps the outcome to a result. A supported group is returned, and an undefined use
            // case throws `IllegalArgumentException`. An unsupported group or a missing
            // requirement is reported through its raise helper, and then `null` is returned if
            // that call returns.
            when (outcome) {
                is FeatureGroupSupported -> {
                    val featureGroup = outcome.featureGroup
                    CameraLog.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = " + featureGroup)
                    return featureGroup
                }
                is FeatureGroupUnsupported -> {
                    Failures.raise("Feature group is not supported")
                    return null
                }
                is UnsupportedUseCase -> throw IllegalArgumentException(outcome.useCase.toString() + " is not supported")
                is MissingRequirement -> {
                    RequirementErrors.raise(outcome.feature, " must be added for ", outcome.target)
                    return null
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

}
