/*
 * Stand-in for the phone's cameras below CameraX (CameraX's camera2 implementation needs a camera
 * device, which can't be had here). CameraX takes it as its default configuration provider, named by
 * the manifest's MetadataHolderService meta-data as camera-camera2 names its own. It offers a back
 * and a front camera that see one picture: the image file that the run names in the system property
 * stubs.camera.image, else the stand-in's own page (stubs/camera/page.png, a white page on a dark
 * desk). While use cases are attached, the camera streams that picture at about 10 frames a second
 * into their repeating outputs (the analysis frames, YUV_420_888), and each still capture request
 * gets one picture of it (JPEG). It writes into the image readers that it hands CameraX through the
 * use cases' default configuration; the preview's surface is left without frames.
 */
package stubs.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FlashState
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ForwardingCameraControl
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.CameraOrientationUtil
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.ImmutableZoomState
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** CameraX's configuration provider for the stand-in cameras. */
class StandInCameraConfigProvider : CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> StandInCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> StandInSurfaceManager }
        .setUseCaseConfigFactoryProvider { StandInUseCaseConfigFactory }
        .build()
}

/** The picture in front of the cameras, read again when the named file changes. */
private object Scene {
    private var key: Pair<String, Long>? = null
    private lateinit var picture: Bitmap

    @Synchronized fun picture(): Bitmap {
        val file = File(System.getProperty("stubs.camera.image") ?: "stubs/camera/page.png")
        val now = file.absolutePath to file.lastModified()
        if (now != key) {
            val bytes = file.readBytes()
            picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("not an image: $file")
            key = now
        }
        return picture
    }

    val size get() = picture().let { Size(it.width, it.height) }
}

private class StandInCameraFactory : CameraFactory {
    private val cameras = mapOf(
        "0" to StandInCamera("0", CameraSelector.LENS_FACING_BACK),
        "1" to StandInCamera("1", CameraSelector.LENS_FACING_FRONT)
    )

    override fun getCamera(cameraId: String): CameraInternal =
        cameras[cameraId] ?: throw CameraUnavailableException(CameraUnavailableException.CAMERA_ERROR)
    override fun getAvailableCameraIds(): Set<String> = cameras.keys
    override fun getCameraCoordinator(): CameraCoordinator = NoConcurrentCameras
    override fun getCameraManager(): Any? = null
    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> =
        ConstantObservable.withValue(cameras.keys.map { CameraIdentifier.create(it) })
    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
}

/** The phone opens one camera at a time. */
private object NoConcurrentCameras : CameraCoordinator {
    private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = emptyList()
    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) {}
    override fun getPairedConcurrentCameraId(cameraId: String): String? = null
    override fun getCameraOperatingMode() = mode
    override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
    /**
     * Listeners are ignored, so none hears of operating mode changes, whereas camera2's
     * coordinator notifies them when the mode changes.
     */
    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun shutdown() {}
    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** Every stream gets the picture's own size. */
private object StandInSurfaceManager : CameraDeviceSurfaceManager {
    /**
     * Every request gets the PREVIEW size class whatever size is passed, whereas camera2's surface
     * manager picks the class by comparing the size with the camera's supported sizes.
     */
    override fun transformSurfaceConfig(cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: StreamUseCase): SurfaceConfig =
        SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW)

    /**
     * Each new use case gets the picture's size whatever sizes it lists, whereas camera2 picks
     * sizes from the camera's supported stream combinations.
     */
    override fun getSuggestedStreamSpecs(
        cameraMode: Int, cameraId: String, existingSurfaces: List<AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean, hasVideoCapture: Boolean, isFeatureComboInvocation: Boolean, findMaxSupportedFrameRate: Boolean
    ) = SurfaceStreamSpecQueryResult(
        newUseCaseConfigsSupportedSizeMap.keys.associateWith { StreamSpec.builder(Scene.size).build() },
        existingSurfaces.associateWith { StreamSpec.builder(it.size).build() }, 30
    )

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** No camera2 options to unpack; analysis and capture read from the cameras' own image readers. */
private object StandInUseCaseConfigFactory : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int): Config = MutableOptionsBundle.create().apply {
        // Both unpackers do nothing, so camera2 interop options set on a use case are dropped,
        // where camera2's unpackers copy them into the session and capture requests.
        insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        val readers = ImageReaderProxyProvider { width, height, format, maxImages, _ -> StandInReader(width, height, format, maxImages) }
        when (captureType) {
            UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS -> insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers)
            UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE -> insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers)
            else -> {}
        }
    }
}

private class StandInCamera(private val id: String, private val facing: Int) : CameraInternal {
    /**
     * Only CLOSED and OPEN are ever posted, without the OPENING, CLOSING and RELEASED steps a
     * camera2 camera passes through.
     */
    private val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }
    private val publicState = MutableLiveData(CameraState.create(CameraState.Type.CLOSED))
    private val useCases = CopyOnWriteArraySet<UseCase>()
    private val sensor = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in camera $id").apply { isDaemon = true } }
    private var stream: ScheduledFuture<*>? = null

    /**
     * All but still capture goes to CameraX's empty control, so zoom, focus, flash and exposure
     * calls change nothing here.
     */
    private val control = object : ForwardingCameraControl(CameraControlInternal.DEFAULT_EMPTY_INSTANCE) {
        /** Each request's outputs get one picture. */
        override fun submitStillCaptureRequests(captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int): ListenableFuture<List<Void?>> =
            CallbackToFutureAdapter.getFuture { done ->
                sensor.execute {
                    for (request in captureConfigs) {
                        // Only onCaptureStarted is sent; camera2 also reports onCaptureCompleted
                        // or onCaptureFailed for each request.
                        request.cameraCaptureCallbacks.forEach { it.onCaptureStarted(request.id) }
                        expose(request.surfaces)
                    }
                    done.set(captureConfigs.map { null })
                }
                "still capture"
            }
    }

    private fun expose(surfaces: List<DeferrableSurface>) {
        val picture = Scene.picture()
        for (surface in surfaces) {
            // A surface still resolving, or one no StandInReader made, is skipped for this frame,
            // where camera2 waits for each surface and streams to it.
            val output = surface.surface.takeIf { it.isDone }?.get() as? ReaderSurface ?: continue
            output.reader.expose(picture)
        }
    }

    @Synchronized private fun setOpen(open: Boolean) {
        if (open == (stream != null)) return
        state.postValue(if (open) CameraInternal.State.OPEN else CameraInternal.State.CLOSED)
        publicState.postValue(CameraState.create(if (open) CameraState.Type.OPEN else CameraState.Type.CLOSED))
        stream = if (open) sensor.scheduleWithFixedDelay({
            useCases.forEach { expose(it.sessionConfig.repeatingCaptureConfig.surfaces) }
        }, 100, 100, TimeUnit.MILLISECONDS) else { stream?.cancel(false); null }
    }

    override fun attachUseCases(useCases: Collection<UseCase>) {
        for (useCase in useCases) if (this.useCases.add(useCase)) { useCase.onSessionStart(); useCase.onCameraControlReady() }
        setOpen(true)
    }
    override fun detachUseCases(useCases: Collection<UseCase>) {
        for (useCase in useCases) if (this.useCases.remove(useCase)) useCase.onSessionStop()
        setOpen(this.useCases.isNotEmpty())
    }
    override fun open() = setOpen(useCases.isNotEmpty())
    override fun close() = setOpen(false)
    /**
     * Release only closes, so the state ends at CLOSED rather than camera2's RELEASED.
     */
    override fun release(): ListenableFuture<Void> { close(); return Futures.immediateFuture(null) }
    override fun getCameraState(): Observable<CameraInternal.State> = state
    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info
    override fun onUseCaseActive(useCase: UseCase) {}
    override fun onUseCaseInactive(useCase: UseCase) {}
    override fun onUseCaseUpdated(useCase: UseCase) {}
    override fun onUseCaseReset(useCase: UseCase) {}

    /** What CameraX asks about the camera: the sensor sees the picture upright, at the picture's size. */
    private val info = object : CameraInfoInternal {
        override fun getCameraId() = id
        override fun getLensFacing() = facing
        override fun getSensorRotationDegrees() = 0
        override fun getSensorRotationDegrees(relativeRotation: Int) = CameraOrientationUtil.getRelativeImageRotation(
            CameraOrientationUtil.surfaceRotationToDegrees(relativeRotation), 0, facing == CameraSelector.LENS_FACING_BACK)
        // The picture stands for the active pixel array, which camera2 reads from the camera
        // characteristics, as it does the sensor orientation fixed at 0 above.
        override fun getSensorRect() = Rect(0, 0, Scene.size.width, Scene.size.height)
        override fun getSupportedOutputFormats() = setOf(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)
        override fun getSupportedResolutions(format: Int) = listOf(Scene.size)
        override fun getSupportedHighResolutions(format: Int) = emptyList<Size>()
        override fun getSupportedDynamicRanges() = setOf(DynamicRange.SDR)
        override fun hasFlashUnit() = false
        override fun getTorchState(): LiveData<Int> = MutableLiveData(0)
        override fun getZoomState(): LiveData<ZoomState> = MutableLiveData(ImmutableZoomState.create(1f, 1f, 1f, 0f))
        override fun getExposureState(): ExposureState = object : ExposureState {
            override fun getExposureCompensationIndex() = 0
            override fun getExposureCompensationRange() = Range(0, 0)
            override fun getExposureCompensationStep() = Rational.ZERO
            override fun isExposureCompensationSupported() = false
        }
        override fun getCameraState(): LiveData<CameraState> = publicState
        override fun getImplementationType() = "stand-in"
        // Gives the camera object itself, not the CameraCharacteristics that camera2 gives, so
        // casting the result to CameraCharacteristics throws ClassCastException.
        override fun getCameraCharacteristics(): Any = this@StandInCamera
        override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
        // The callback is dropped and never hears of a capture, whereas camera2 attaches it to the
        // session's requests.
        override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
        override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
        override fun getCameraQuirks() = Quirks(emptyList())
        override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
        override fun getTimebase() = Timebase.UPTIME
        override fun isHighSpeedSupported() = false
        override fun getSupportedHighSpeedFrameRateRanges() = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedFrameRateRangesFor(size: Size) = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedResolutions() = emptyList<Size>()
        override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>) = emptyList<Size>()
        override fun isPreviewStabilizationSupported() = false
        override fun isVideoStabilizationSupported() = false
    }
}

/** The output surface of a [StandInReader]: what the camera writes to. */
private class ReaderSurface(val reader: StandInReader) : Surface()

/** An image reader whose images the stand-in camera makes from the picture, in the reader's size and format. */
private class StandInReader(private val width: Int, private val height: Int, private val format: Int, private val maxImages: Int) : ImageReaderProxy {
    private val surface = ReaderSurface(this)
    private val images = ArrayDeque<ImageProxy>()
    private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null

    fun expose(picture: Bitmap) {
        val frame = if (picture.width == width && picture.height == height) picture else Bitmap.createScaledBitmap(picture, width, height, true)
        val planes: Array<ImageProxy.PlaneProxy> = when (format) {
            ImageFormat.YUV_420_888 -> yuv(frame)
            ImageFormat.JPEG -> ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                .toByteArray().let { arrayOf(Plane(it, 0, 0)) }
            else -> return
        }
        val image = StandInImage(width, height, format, planes)
        val told = synchronized(this) {
            if (images.size >= maxImages) return // all buffers taken: the frame is dropped
            images.addLast(image)
            listener
        }
        told?.let { (listener, executor) -> executor.execute { listener.onImageAvailable(this) } }
    }

    @Synchronized override fun acquireLatestImage(): ImageProxy? {
        while (images.size > 1) images.removeFirst().close()
        return images.removeFirstOrNull()
    }
    /**
     * Never throws: an Android ImageReader throws IllegalStateException once maxImages images are
     * acquired and open, but here only queued images count and closing one frees nothing.
     */
    @Synchronized override fun acquireNextImage(): ImageProxy? = images.removeFirstOrNull()
    @Synchronized override fun close() { images.clear(); listener = null }
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getImageFormat() = format
    override fun getMaxImages() = maxImages
    override fun getSurface(): Surface = surface
    @Synchronized override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) { this.listener = listener to executor }
    @Synchronized override fun clearOnImageAvailableListener() { listener = null }

    /** YUV 4:2:0 (BT.601, full range), each chroma sample taken from the top left pixel of its 2x2 block. */
    private fun yuv(frame: Bitmap): Array<ImageProxy.PlaneProxy> {
        val (w, h) = frame.width to frame.height
        val pixels = IntArray(w * h).also { frame.getPixels(it, 0, w, 0, 0, w, h) }
        val cw = (w + 1) / 2
        val y = ByteArray(w * h)
        val u = ByteArray(cw * ((h + 1) / 2))
        val v = ByteArray(u.size)
        for (row in 0 until h) for (col in 0 until w) {
            val p = pixels[row * w + col]
            val (r, g, b) = Triple(p shr 16 and 0xFF, p shr 8 and 0xFF, p and 0xFF)
            y[row * w + col] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().toByte()
            if (row % 2 == 0 && col % 2 == 0) {
                u[row / 2 * cw + col / 2] = (128 - 0.169 * r - 0.331 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
                v[row / 2 * cw + col / 2] = (128 + 0.5 * r - 0.419 * g - 0.081 * b).toInt().coerceIn(0, 255).toByte()
            }
        }
        return arrayOf(Plane(y, w, 1), Plane(u, cw, 1), Plane(v, cw, 1))
    }
}

/** A plane's bytes; each read starts at the first byte, as a fresh image buffer would. */
private class Plane(bytes: ByteArray, private val rowStride: Int, private val pixelStride: Int) : ImageProxy.PlaneProxy {
    private val buffer = ByteBuffer.allocateDirect(bytes.size).put(bytes)
    override fun getRowStride() = rowStride
    override fun getPixelStride() = pixelStride
    override fun getBuffer(): ByteBuffer = buffer.duplicate().rewind() as ByteBuffer
}

private class StandInImage(private val width: Int, private val height: Int, private val format: Int, private val planes: Array<ImageProxy.PlaneProxy>) : ImageProxy {
    private var cropRect = Rect(0, 0, width, height)
    private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), FlashState.UNKNOWN)
    override fun close() {}
    override fun getCropRect() = Rect(cropRect)
    override fun setCropRect(rect: Rect?) { cropRect = rect?.let { Rect(it) } ?: Rect(0, 0, width, height) }
    override fun getFormat() = format
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes() = planes
    override fun getImageInfo(): ImageInfo = info
    /**
     * No android.media.Image backs these images, so this is always null, unlike images wrapped
     * from an Android ImageReader.
     */
    override fun getImage() = null
}
