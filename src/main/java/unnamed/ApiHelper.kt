/*
 * Bundles many small callback interfaces into one object chosen by `state`, and most of them do
 * nothing. `initialize` registers the object as the request's interceptor, and `intercept` then
 * rewrites requests the transport cannot send as POST. `create` and `decode` build a SHA-256
 * digest holder and EC key material, and return null after reporting a failure. The codec, logger,
 * sink and converter methods give fixed answers or delegate to `MediaCodecList`. The suspend
 * checks run token or auth work on the IO context and reduce the outcome to a Boolean. The
 * companion holds small factories and helpers that use no instance state.
 */
package unnamed

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.view.View
import com.rb.rocketbook.destination.SlackAPI.AuthTestResponse
import com.rb.rocketbook.store.model.destination.Details
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CancellationException
import org.slf4j.ILoggerFactory

class ApiHelper(@JvmField val state: Int) :
    CodecListSource,
    RequestInitializer,
    RequestInterceptor,
    ILoggerFactory,
    DigestKeyUpdater,
    InstanceFactory,
    KeyDecoder,
    ValueConverter,
    IndexedEventListener,
    SinkFactory,
    ChangeObserver,
    ResettableResource {

    override fun initialize(
        request: OutgoingRequest
    ) {
        // Registering this object is what makes `intercept` run later for the same request.
        request.interceptor = this
    }

    override fun intercept(
        chain: OutgoingRequest
    ) {
        // POST is never rewritten, a GET only when its built URL is over 2048 characters, and any
        // other method when the binary search cannot find it, which assumes `SUPPORTED_METHODS` is
        // sorted. For example, a GET with a 3000-character URL is sent as POST with
        // `X-HTTP-Method-Override: GET`.
        val method = chain.requestMethod
        // Tunnel overlong GETs and methods the transport can't send through POST
        val methodNotSupported =
            method != "POST" && ((method == "GET" && chain.url.build().length > 2048) || Arrays.binarySearch(
                DefaultTransport.SUPPORTED_METHODS,
                method
            ) < 0)
        if (methodNotSupported) {
            val originalMethod = chain.requestMethod
            chain.setRequestMethod("POST")
            chain.headers.put("X-HTTP-Method-Override", originalMethod)
            if (originalMethod == "GET") {
                // The URL is cloned into the form body before it is cleared, so the body keeps the
                // parameters that the URL no longer carries.
                chain.content = UrlEncodedBody(chain.url.clone())
                chain.url.clear()
            } else if (chain.content == null) {
                // Other rewritten methods get an empty body only when they had none, so an
                // existing body is kept as it is.
                chain.content = EmptyBody()
            }
        }
    }

    override fun create(): Any? {
        return try {
            // If SHA-256 is unavailable, the error is reported and null is returned instead of
            // throwing.
            DigestHolder(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            ErrorHandler.report(e)
            null
        }
    }

    override fun decode(
        keyBytes: ByteArray
    ): KeyMaterial? {
        return try {
            // If parsing yields null, the `!!` below throws and the generic catch turns that into
            // a report and a null result. An IOException is rethrown unchanged.
            val key = DerElement.parse(keyBytes)
            val keyStructure: EcKeyStructure?
            if (key != null) {
                val sequence = DerElement.of(key)
                keyStructure = EcKeyStructure()
                keyStructure.sequence = sequence
            } else {
                keyStructure = null
            }
            // Tag 0 supplies the parameters that go with the EC public-key OID.
            val algId = AlgorithmId(KnownOids.EC_PUBLIC_KEY, keyStructure!!.getTagged(0, -1))
            val innerKey = PrivateKeyData(algId, keyStructure, null, null)
            val value = keyStructure.getTagged(1, 3) as BitStringValue?
            if (value != null) {
                val publicBytes = value.getBytes()
                PublicPointValue(publicBytes, 0)
            }
            KeyMaterial(innerKey)
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            ErrorHandler.reportWithMessage("problem creating EC private key: ", e)
            null
        }
    }

    /**
     * Returns true only for secure playback of AVC video, and the capabilities are not consulted.
     */
    override fun isSecurePlayback(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean = "secure-playback" == feature && "video/avc" == mimeType

    override fun isHardwareAccelerated(
        feature: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean = false

    override fun getCodecInfo(
        index: Int
    ): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun getCodecCount() = MediaCodecList.getCodecCount()

    /**
     * The digest, reset, change and event callbacks are deliberately empty.
     */
    override fun updateDigest(
        keyBytes: ByteArray,
        value: Any?,
        messageDigest: MessageDigest
    ) = Unit

    override fun reset() = Unit

    override fun onChanged(
        value: ChangeEvent?
    ) = Unit

    override fun onEvent(
        eventType: Int,
        newData: Any?
    ) = Unit

    override fun getLogger(
        name: String?
    ): LoggerAdapter = NoOpLoggers.instance

    /**
     * Both branches of the elvis yield `key` itself, so any non-null key is stringified and a null
     * key throws a NullPointerException.
     */
    override fun toStringValue(
        key: Any?
    ): String = (key as? Int ?: key)!!.toString()

    /**
     * A non-numeric String throws NumberFormatException, and non-String values pass through
     * unchanged.
     */
    override fun toInteger(
        value: Any?
    ): Any? = (if (value is String) Integer.parseInt(value) else value)

    override fun createSink(
        audioSessionId: Int,
        stickyErrorBufferSize: Int
    ): DataSink = DiscardingSink()

    override fun isEnabled(): Boolean = false

    override fun close() = Unit

    suspend fun checkToken(
        context: Context,
        details: Details
    ): Boolean {
        // State 8 runs a details task, and every other state verifies the Slack token.
        when (state) {
            8 -> {
                val jobResult = CoroutineRunner2.runCatchingIn(
                    CoroutineContexts.io,
                    DetailsContextTaskBlock(details, context, null, 2)
                )
                return jobResult.isSuccess
            }
            else -> {
                val result = runCatching {
                    val token = details.getToken()
                    // An empty token is treated the same as a missing one.
                    val effectiveToken = if (token == null || token.length == 0) null else token
                    val authManager = SlackAuthManager(
                        context,
                        CoroutineUtils.createService(context, effectiveToken)
                    )
                    CoroutineRunner.runIn(
                        CoroutineContexts.io,
                        ServiceCallBlock(authManager, null, 23)
                    ) as AuthTestResponse
                }
                val error = result.exceptionOrNull()
                // Cancellation is rethrown so that coroutine cancellation propagates instead of
                // being reported as false. Any other failure, including a failed cast of the
                // response, yields false.
                if (error != null && error is CancellationException) {
                    throw error
                }
                return result.isSuccess
            }
        }
    }

    suspend fun checkAuth(
        details: Details
    ): Boolean {
        val result = CoroutineRunner2.runCatchingIn(
            CoroutineContexts.io,
            DetailsTaskBlock(details, null, 1)
        )
        return result.isSuccess
    }

    companion object {
        @JvmStatic
        fun filterNonMatching(token: String): ArrayList<SignUpFieldRule> {
            val result = ArrayList<SignUpFieldRule>()
            // Keeps the rules whose predicate rejects the token, in declaration order.
            for (rule in SignUpFieldRule.entries) {
                if (!(rule.predicate.invoke(token) as Boolean)) {
                    result.add(rule)
                }
            }
            return result
        }

        @JvmStatic
        fun isNotClassFile(path: FilePath): Boolean {
            // Reduce the path to its last segment
            var lastComponent = path.bytes
            // Forward slashes are searched first, and backslashes only when no forward slash is
            // found.
            var index = ByteSequence.lastIndexOf(lastComponent, PathSeparators.SLASH)
            if (index == -1) {
                index = ByteSequence.lastIndexOf(path.bytes, PathSeparators.BACKSLASH)
            }
            if (index != -1) {
                lastComponent = ByteSequence.substring(lastComponent, index + 1, 0, 2)
            } else if (path.driveLetter() != null && lastComponent.size() == 2) {
                lastComponent = ByteSequence.EMPTY
            }
            // The comparison ignores case, so "A.CLASS" also counts as a class file.
            return !lastComponent.utf8().endsWith(".class", true)
        }

        @JvmStatic
        fun newDescriptor(fontFamily: String?, bundleRef: String?, castList: String?, tokenKey: String?) =
            EntryDescriptor(fontFamily, TextNormalizer.normalize(bundleRef), castList, tokenKey)

        @JvmStatic
        fun createBuffer(size: Int): BoundedBuffer {
            // Round up to a multiple of 8 KiB, capped at 1 MiB
            val roundUp = Math.min(
                1048576,
                (size + 8191) / 8192 * 8192
            )
            return BoundedBuffer(ChunkBuffer(), roundUp)
        }

        @JvmStatic
        fun rotateView(
            view: View,
            rotation: Float
        ) {
            // Rotates to the absolute angle `rotation` over 300 ms, starting after a 100 ms delay.
            view.animate().rotation(rotation).setDuration(300L).setStartDelay(100L).start()
        }

        @JvmStatic
        fun newSession(
            host: EntryHost?,
            destination: Destination,
            bundle: Bundle?,
            lifecycleStage: LifecycleStage,
            storeProvider: StoreProvider?
        ) = StackEntry(
            host,
            destination,
            bundle,
            lifecycleStage,
            storeProvider,
            UUID.randomUUID().toString(),
            null
        )

        /**
         * Any value that matches no entry falls back to `F3_SECONDS`.
         */
        @JvmStatic
        fun fromValue(value: Int): FrequencyHolder =
            FrequencyHolder.entries.firstOrNull { it.value == value } ?: FrequencyHolder.F3_SECONDS
    }
}
