/*
 * Bundles many unrelated interface roles into one class whose behavior is picked by the integer
 * kind fixed at construction. Several overridden methods switch on kind and fall back to a default
 * branch for every other value, while methods such as wrapBytes, toBytes and openFileStream ignore
 * kind entirely. The secondary constructors only pick a kind (23, 27 or 12), and the SSL one reads
 * session details first. The companion object holds standalone helpers for awaiting entry results,
 * building media paths, finding a scroll parent and building a backoff policy.
 */
package unnamed

import android.view.View
import android.widget.ScrollView

import androidx.core.widget.NestedScrollView

import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.installations.InstallationTokenResult

import androidx.fragment.app.v

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.Buffer
import java.security.KeyPairGenerator
import java.security.Provider
import java.security.Signature
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

import javax.crypto.Cipher
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

class DispatchAdapter(@JvmField val kind: Int) : ConfigurableSupplier, ByteConverter, FileOpener, ResourcePool, ItemValidator, ResultFunction, ValueMapper, Transformer, CryptoFactory, PriorityProvider, ListCollector, FactoryProvider, VisibilityReporter, BufferReader, RetryPredicate {

    override fun wrapBytes(bs: ByteArray): Any {
        return bs
    }

    /**
     * Reads the cipher suite and the first local and peer certificates, each after a null check.
     * An unverified peer is logged at FINE with its host instead of failing construction.
     */
    constructor(sslSession: SSLSession) : this(23) {

        val capturedCipherSuites = sslSession.cipherSuite
        val localCertificates = sslSession.localCertificates
        if (localCertificates != null) {
            val localCert = localCertificates[0]
        }
        try {
            val certificates = sslSession.peerCertificates
            if (certificates != null) {
                val peerCert = certificates[0]
            }
        } catch (e: SSLPeerUnverifiedException) {
            SecurityLog.logger.log(Level.FINE, "Peer cert not available for peerHost=${sslSession.peerHost}", e)
        }
    }

    constructor(host: FragmentOwner, fragment: v) : this(27)

    constructor(provider: InstallationIdProvider) : this(12)

    override fun getStreamType() = InputStream::class.java

    /**
     * Kind 12 turns a two-element array of id and token into an InstallationIdResult. Any other
     * size goes to Failures.fail, and if that returns, the result is null. Every other kind
     * returns the input unchanged.
     */
    override fun apply(t: Any): Any? {
        when (kind) {
            12 -> {
                val pair = t as Array<*>
                var transform: InstallationIdResult? = null

                if (pair.size == 2) {
                    transform = InstallationIdResult.create(
                        pair[0] as String?,
                        pair[1] as InstallationTokenResult?
                    )
                } else {
                    Failures.fail(pair.size, "Array of size 2 expected but got ")
                }

                return transform
            }
            else -> return t
        }
    }

    override fun toBytes(resource: Any): ByteArray {
        return resource as ByteArray
    }

    /**
     * Kind 8 closes an InputStream. Every other kind treats the resource as an ExecutorService and
     * shuts it down, so a resource of the wrong type throws ClassCastException.
     */
    override fun closeResource(resource: Any) {
        when (kind) {
            8 -> (resource as InputStream).close()
            else -> (resource as ExecutorService).shutdown()
        }
    }

    /**
     * Kind 6 supplies a fresh empty ArrayList. Any other kind creates a new cached thread pool on
     * each call, and closeResource shuts such pools down for kinds other than 8.
     */
    override fun create(): Any {
        when (kind) {
            6 -> {
                return ArrayList<Any>()
            }
            else -> {
                return Executors.newCachedThreadPool(ThreadFactoryNames.newThreadFactory("grpc-default-executor-%d"))
            }
        }
    }

    /**
     * Kind 0 yields a Cipher, kind 1 a KeyPairGenerator and any other kind a Signature. A null
     * provider lets JCA choose the first registered provider that supports the algorithm;
     * otherwise the given provider is used. An unsupported algorithm throws
     * NoSuchAlgorithmException.
     */
    override fun getCryptoInstance(algorithm: String, provider: Provider?): Any {
        when (kind) {
            0 -> {
                if (provider == null) {
                    return Cipher.getInstance(algorithm)
                } else {
                    return Cipher.getInstance(algorithm, provider)
                }
            }
            1 -> {
                if (provider == null) {
                    return KeyPairGenerator.getInstance(algorithm)
                } else {
                    return KeyPairGenerator.getInstance(algorithm, provider)
                }
            }
            else -> {
                if (provider == null) {
                    return Signature.getInstance(algorithm)
                } else {
                    return Signature.getInstance(algorithm, provider)
                }
            }
        }
    }

    /**
     * Accepts any ExecutorTarget. Any other type throws ClassCastException at the cast before
     * anything is returned.
     */
    override fun isValid(t: Any?): Boolean {
        t as ExecutorTarget
        return when (t) {
            else -> true
        }
    }

    override fun onNothing(collector: Collector, list: ArrayList<*>) {}

    /**
     * Returns the constant 5 for every ExecutorTarget. Other types fail at the cast.
     */
    override fun getFixedValue(t: Any): Int {
        val command = t as ExecutorTarget
        return when (command) {
            else -> 5
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openFileStream(file: File): Any {
        return FileInputStream(file)
    }

    override fun checkDescriptorNotNull(descriptor: DescriptorNode) {}

    /**
     * Unwraps the holder's byte source and returns its bytes as a ByteStore.
     */
    override fun transform(jk: ReadableBuffer, cb: ReadOptions): ReadableBuffer {
        val source = (jk.get() as ByteHolder).content.source as ByteSource
        val originalBuffer = source.data.buffer
        val readOnlyBuffer = originalBuffer.asReadOnlyBuffer()
        val cache: AtomicReference<*> = BufferCache.current
        // Only a writable, array-backed buffer exposes its backing array directly
        val byteArrayOffset = if (!readOnlyBuffer.isReadOnly && readOnlyBuffer.hasArray()) {
            ArraySlice(readOnlyBuffer.array(), readOnlyBuffer.arrayOffset(), readOnlyBuffer.limit())
        } else {
            null
        }
        val byteArray: ByteArray
        // When the slice spans the whole backing array (offset 0 and limit equal to the array
        // length), that array is reused without copying.
        if (byteArrayOffset != null && byteArrayOffset.start == 0 && byteArrayOffset.end == byteArrayOffset.array.size) {
            byteArray = readOnlyBuffer.array()
        } else {
            // Otherwise a second view is rewound to position 0 and limit bytes are copied into a
            // new array, so a buffer with limit 10 yields a 10-byte array whatever its current
            // position. Only the view moves, so the source buffer's position stays the same.
            val readOnlyBuffer2 = readOnlyBuffer.asReadOnlyBuffer()
            byteArray = ByteArray(readOnlyBuffer2.limit())
            (readOnlyBuffer2 as Buffer).position(0)
            readOnlyBuffer2.get(byteArray)
        }
        return ByteStore(byteArray)
    }

    override fun isServerError(response: HttpResponse): Boolean {
        // Integer division keeps the hundreds digit: 503 / 100 is 5, so any 5xx status counts,
        // while 499 gives 4.
        return response.statusCode / 100.toInt() == 5
    }

    override fun toString(): String {
        // Kinds 13 and 17 report fixed names; every other kind uses the default Object string.
        return when (kind) {
            13 -> "IdentityFunction"
            17 -> "grpc-default-executor"
            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        suspend fun mapEntriesSuspend(list: ArrayList<EntryPair>): Map<Any?, Result<Any?>> {
            // Capacity is derived from the list size (10 if unknown) through mapCapacity and is
            // raised to at least 16.
            val mapCapacity = CollectionCapacity.mapCapacity(CollectionUtils2.sizeOrDefault(list, 10)).coerceAtLeast(16)
            val destination = LinkedHashMap<Any?, Result<Any?>>(mapCapacity)

            // Entries are awaited one after another in list order, not concurrently. The
            // LinkedHashMap keeps that order, and a repeated key keeps its first position but
            // takes the later result.
            for (entry in list) {
                val key = entry.first
                val deferred = entry.second as AsyncValue
                val await = DialogFactory.awaitResult(deferred)

                destination[key] = await
            }

            return destination
        }

        @JvmStatic
        fun createWorkflowMedia(template: DispatchAdapter, workflowId: String, id: Int): WorkflowMedia {
            return WorkflowMedia(
                id,
                PathStrings.concat3("thumbnails/workflows/", workflowId, ".jpg"),
                PathStrings.concat3("workflows%2F", workflowId, ".mp4")
            )
        }

        @JvmStatic
        fun findScrollParent(view: View): View? {
            val parent = view.parent
            if (parent is View) {
                return if (parent is NestedScrollView) {
                    view.parent as View
                } else if (parent is ScrollView) {
                    view.parent as View
                } else {
                    findScrollParent(view.parent as View)
                }
            }
            return null
        }

        @JvmStatic
        fun createBackoffPolicy(): BackoffPolicy {
            val backoffPolicy = BackoffPolicy()
            backoffPolicy.random = Random()
            backoffPolicy.maxDelayNanos = TimeUnit.MINUTES.toNanos(2L)
            backoffPolicy.multiplier = 1.6
            backoffPolicy.jitter = 0.2
            backoffPolicy.initialDelayNanos = TimeUnit.SECONDS.toNanos(1L)
            return backoffPolicy
        }
    }
}
