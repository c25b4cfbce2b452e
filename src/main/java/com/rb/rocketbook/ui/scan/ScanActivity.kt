package com.rb.rocketbook.ui.scan

import android.content.Intent
import android.os.Bundle
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.rb.rocketbook.R
import com.rb.rocketbook.camera.CameraXHandler
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.common.PlanesFrame
import com.rb.rocketbook.store.model.ScanMode
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import torch.TorchStatus
import unnamed.AppLog
import unnamed.BaseBindingActivity
import unnamed.FactoryHolder
import unnamed.PageScanner
import unnamed.PreferenceStore
import unnamed.ScanActivityBinding
import unnamed.ScanResult
import unnamed.ScanTimings
import unnamed.ProcessStage

/**
 * The scan screen: the camera's analysis frames go to the page scanner, which finds the pages in
 * them; the shutter takes a picture, whose pages are rendered and handed on to the preview.
 * Opened from the home screen (nav_scan_x, nav_scan_x_anim) with the scan mode last used.
 */
class ScanActivity : BaseBindingActivity(false), CameraXHandler.CameraListener {

    lateinit var cameraHandler: CameraXHandler
    lateinit var processor: PageScanner

    @JvmField val taskTracker = ScanTimings()
    @JvmField val savingPages = AtomicBoolean(false)
    @JvmField val takingPicture = AtomicBoolean(false)
    @JvmField val pendingTasks = AtomicInteger(0)

    /** The pages found in the latest analysis frame. */
    @Volatile var lastScan: ScanResult? = null
        private set

    val preferenceStore: PreferenceStore by lazy { PreferenceStore(this) }

    /** The mode the screen was opened in; the mode in use may change while scanning. */
    val startMode: ScanMode by lazy { ScanMode.fromCode(preferenceStore.getPreferences().getInt("scan_extractMode", -1)) }
    var scanMode: ScanMode = ScanMode.ROCKETBOOK
        private set

    override fun getBindingFactory(): FactoryHolder = FactoryHolder(0, ScanActivityBinding::inflate, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding as ScanActivityBinding
        processor = PageScanner(this, preferenceStore)
        applyScanMode(startMode, false)
        cameraHandler = CameraXHandler(this, this, this)
        cameraHandler.setPreviewView(binding.previewView)
        binding.shutterButton.setOnClickListener { takePicture() }
        binding.closeButton.setOnClickListener { exitScan(true) }
        cameraHandler.startCamera()
        Native.startProcessing()
    }

    override fun onDestroy() {
        Native.stopProcessing()
        cameraHandler.destroyCamera()
        super.onDestroy()
    }

    /** Uses [mode] for the following frames; [save] keeps it as the mode the next scan opens in. */
    fun applyScanMode(mode: ScanMode, save: Boolean = true) {
        scanMode = mode
        processor.updateScanMode(mode)
        if (save) preferenceStore.getPreferences().edit().putInt("scan_extractMode", mode.id).apply()
    }

    /** Runs [block] on the screen's scope, counted in [pendingTasks] until it ends. */
    fun runTask(busy: Boolean, block: suspend CoroutineScope.() -> Unit): Job {
        pendingTasks.incrementAndGet()
        @Suppress("UNCHECKED_CAST")
        return launchBusy(busy, block as Function2<Any?, Any?, Any?>).also { job ->
            job.invokeOnCompletion { pendingTasks.decrementAndGet() }
        }
    }

    /** Leaves the scan screen; [cancelled] when nothing is handed on. */
    fun exitScan(cancelled: Boolean) {
        if (cancelled) setResult(RESULT_CANCELED)
        finish()
    }

    fun takePicture() {
        if (!takingPicture.compareAndSet(false, true)) return
        taskTracker.startTiming(ProcessStage.CaptureScan, true)
        cameraHandler.takePicture()
    }

    /** An analysis frame: the pages found in it are kept as [lastScan]. */
    fun analyzeFrame(frame: Frame): ScanResult {
        val result = processor.extractPages(frame, scanMode, 1f, false)
        lastScan = result
        val pages = result.pages as List<NotebookPage>?
        AppLog.info("scan: ${pages?.size ?: 0} pages, ${pages?.firstOrNull()?.errorCode}")
        return result
    }

    /**
     * A taken picture: its pages are rendered, the first one saved as the scan's image and handed
     * on to the preview. Without a page the screen stays open for another picture.
     */
    fun onPictureTaken(frame: Frame) {
        try {
            val result = processor.processHighQuality(frame, scanMode, scanMode, taskTracker, 1f, false)
            val page = (result.pages as List<NotebookPage>?)?.firstOrNull() ?: return
            val quality = preferenceStore.getPreferences().getInt(
                getString(R.string.pref_key_jpeg_quality), resources.getInteger(R.integer.pref_default_jpeg_quality))
            val file = File(File(cacheDir, "scans"), "${page.get("BaseFilename")}.jpg")
            file.parentFile?.mkdirs()
            Native.saveLastUnWarpedImage(page, file.absolutePath, quality)
            Native.flushRocketBookPages()
            runOnUiThread { openPreview(file) }
        } finally {
            takingPicture.set(false)
        }
    }

    private fun openPreview(scan: File) {
        // PreviewActivity is named by class name until it is in the build.
        val intent = Intent().setClassName(this, "com.rb.rocketbook.ui.preview.PreviewActivity")
            .putExtra("scan", scan.absolutePath)
        startActivity(intent)
        finish()
    }

    override fun onImageAnalyzed(image: ImageProxy) {
        val luma = image.planes[0]
        val frame = PlanesFrame(luma.buffer, luma.rowStride, luma.pixelStride).apply {
            width = image.width
            height = image.height
            rotation = image.imageInfo.rotationDegrees
            format = Frame.DataFormat.ImageFormat_YUV_420_888
        }
        analyzeFrame(frame)
    }

    override fun onImageCaptured(image: ImageProxy) {
        val frame = JpegFrame(image.planes[0].buffer).apply {
            width = image.width
            height = image.height
            rotation = image.imageInfo.rotationDegrees
            format = Frame.DataFormat.ImageFormat_JPEG_ENCODED_DATA
        }
        onPictureTaken(frame)
    }

    override fun onCaptureError(error: ImageCaptureException) {
        AppLog.error(error, "scan: capture failed")
        takingPicture.set(false)
    }

    override fun onCaptureStarted() {}

    override fun onTorchStateChanged(state: TorchStatus) {}

    override fun onCameraAvailabilityChanged(available: Boolean) {
        AppLog.info("scan: camera available $available")
    }

    override fun onTapToFocusChanged(focused: Boolean) {}
}
