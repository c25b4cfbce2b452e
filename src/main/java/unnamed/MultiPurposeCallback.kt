/*
 * Bundles many small interface implementations into one class, with type switching behaviour only
 * in getInstance and toString. toBitmap turns a captured image into a rotated Bitmap, taking YUV
 * frames through a temporary RGB reader and decoding JPEG directly. Two suspend checks run
 * parameter objects through the same helper and treat anything but Failure as success. The
 * companion holds stateless helpers for token scopes, storage error codes and navigation ids.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProcessingUtil
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.firebase.storage.StorageException
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Provider
import java.time.Instant
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class MultiPurposeCallback(val type: Int) : ConfigurableSupplier, Callback4, ResourceConverter,
    ItemValidator, Consumer2, pr6, ObjectPredicate, HeartBeatConsumer, FactoryProvider, s49,
    CoroutineCallback {
    
    /**
     * The JSON argument is ignored and the instance always gets type 10, which selects
     * MessageDigest in getInstance and the default toString.
     */
    constructor(json: JSONObject?) : this(10)
    
    override fun accept(value: Any?) {
    }
    
    override fun test(t: Any?): Boolean {
        return true
    }
    
    override fun getDescriptorClass(): Class<*> {
        return ParcelFileDescriptor::class.java
    }
    
    fun toBitmap(imageProxy: Any?): Bitmap {
        val internalImage = imageProxy as ImageRequest
        val imageFormat: Int = internalImage.format
        val image = internalImage.image
        val rotationDegree: Int = internalImage.rotation
        var shareRgbImageReader: CaptureSessionHandle? = null
        return try {
            when (imageFormat) {
                ImageFormat.YUV_420_888 -> {
                    val yuvImage: CloseableResource = image as CloseableResource
                    // For a 90-degree rotation a 640x480 YUV frame gets a 480x640 RGB reader. At
                    // 180 degrees the frame keeps 640x480.
                    val flipWH = rotationDegree % 180 != 0
                    val rgbImageWidth =
                        if (flipWH) yuvImage.height() else yuvImage.width()
                    val rgbImageHeight =
                        if (flipWH) yuvImage.width() else yuvImage.height()
                    shareRgbImageReader = CaptureSessionHandle(
                        CommonUtils2.createImageReader(
                            rgbImageWidth, rgbImageHeight, 1, 2
                        )
                    )
                    val rgbImageProxy = ImageProcessingUtil.d(
                        yuvImage, shareRgbImageReader,
                        ByteBuffer.allocateDirect(yuvImage.height() * yuvImage.width() * 4),
                        rotationDegree, false
                    )
                    // The YUV image is closed before the null check, so it is released whether or
                    // not the conversion succeeded.
                    yuvImage.close()
                    if (rgbImageProxy == null) {
                        throw ImageCaptureException("Can't covert YUV to RGB", null)
                    }
                    val bitmap: Bitmap =
                        BitmapConverter.convert(rgbImageProxy)
                    rgbImageProxy.close()
                    bitmap
                }
                // Format 4101 takes the same path as JPEG. Rotation is applied after decoding
                // through a matrix, so a 90-degree capture yields a bitmap with its width and
                // height swapped.
                ImageFormat.JPEG, 4101 -> {
                    val bimage: CloseableResource = image as CloseableResource
                    val bitmap: Bitmap =
                        BitmapConverter.convert(bimage)
                    bimage.close()
                    val matrix = Matrix()
                    matrix.postRotate(rotationDegree.toFloat())
                    Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                }
                else -> throw IllegalArgumentException("Invalid postview image format : $imageFormat")
            }
        } catch (e: UnsupportedOperationException) {
            // An UnsupportedOperationException is reported as YUV only for YUV_420_888. Every
            // other format, including 4101, is reported as JPEG.
            val formatName = if (imageFormat == ImageFormat.YUV_420_888) "YUV" else "JPEG"
            throw ImageCaptureException(
                "Can't convert $formatName to bitmap", e
            )
        } finally {
            // The reader exists only on the YUV path and is closed on every exit, including thrown
            // exceptions.
            shareRgbImageReader?.close()
        }
    }
    
    companion object {
        var sInstance: MultiPurposeCallback? = null
        
        /**
         * Splits the token on single spaces, passing the token itself as the fallback for when the
         * "oauth2: " marker is absent. The cast throws if accessToken is null or not a String.
         */
        fun parseScopes(response: TokenResponse2): List<String> {
            val accessToken = response.accessToken as String
            return StringFunctions.split(
                StringFunctions.substringAfter(accessToken, "oauth2: ", accessToken),
                arrayOf(" ")
            )
        }
        
        /**
         * Returns true only for a StorageException whose code is one of these two values. Every
         * other exception or code gives false.
         */
        fun isTransientStorageError(e: Throwable): Boolean {
            return when (e) {
                is StorageException -> {
                    when (e.errorCode) {
                        -13021, -13020 -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    false
                }
            }
        }
        
        /**
         * Maps bottom navigation ids to positions 0 to 2. A null or unrecognised id gives -1.
         */
        fun navItemToIndex(item: Int?): Int {
            return when (item) {
                R.id.nav_home -> {
                    0
                }
                R.id.nav_history -> {
                    1
                }
                R.id.nav_more -> {
                    2
                }
                else -> -1
            }
        }
    }
    
    override fun close3(fd: Any?) {
        (fd as ParcelFileDescriptor).close()
    }
    
    override fun canHandle(sourceClass: FailureSignal): Boolean {
        return false
    }
    
    /**
     * Type 1 creates a KeyFactory and every other type creates a MessageDigest. A null provider
     * uses the default lookup, and an unknown algorithm makes the JCA factory throw
     * NoSuchAlgorithmException.
     */
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return when (type) {
            1 -> if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(
                algorithm,
                provider
            )
            else -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(
                algorithm,
                provider
            )
        }
    }
    
    /**
     * The descriptor is opened read-only and is meant to be released through close3.
     */
    override fun openFile(file: File): Any {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
    
    override fun get(): Any {
        return BufferHolder()
    }
    
    override fun accepts(h: HttpFailure): Boolean {
        return true
    }
    
    /**
     * Any result that is not a Failure counts as valid, including null.
     */
    suspend fun validateDestination(context: Context, details: Details): Boolean {
        
        val result = AppUpdateManagerProvider.f0(
            CoroutineContexts.c,
            DestinationCheckParams(
                context, details, null
            )
        )
        
        return result !is Failure
    }
    
    override fun provideSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        val entries = listPreference.entries
        // findIndexOfValue returns -1 when the current value has no match in the entry values.
        val entryIndex = listPreference.findIndexOfValue(listPreference.value)
        
        val entry = when {
            entryIndex >= 0 && entries != null -> entries[entryIndex]
            else -> null
        }
        // TextUtils.isEmpty treats null as empty. An index of -1, missing entries or an empty
        // entry therefore all show the not_set string.
        if (TextUtils.isEmpty(entry))
            return listPreference.context.getString(R.string.not_set)
        else {
            val valueIndex = listPreference.findIndexOfValue(listPreference.value)
            return when {
                // For example, value "b" with entry values [a, b] gives index 1, so the summary is
                // entries[1].
                valueIndex >= 0 && entries != null -> entries[valueIndex]
                else -> null
            }
        }
    }
    
    override fun toString(): String {
        return when (type) {
            // Only type 13 gets a fixed name; every other type uses the default class name and
            // hash.
            13 -> "EmptyConsumer"
            else -> super.toString()
        }
    }
    
    override fun onResult(result: Any?) {
    }
    
    suspend fun checkSupport(details: Details): Boolean {
        val result = AppUpdateManagerProvider.f0(
            CoroutineContexts.c,
            SupportCheckParams(details, null)
        )
        
        // As in validateDestination, every result except a Failure counts as supported.
        return result !is Failure
    }
    
    override fun currentTimeNanos(): Long {
        Instant.now().apply {
            // The whole seconds and the nanosecond fraction are passed separately. For example,
            // epochSecond 2 and nano 500 pass 2,000,000,000 and 500 to X.
            return AppUpdateManagerProvider.X(
                TimeUnit.SECONDS.toNanos(epochSecond),
                nano.toLong()
            )
        }
    }
    
}
