package com.rb.rocketbook.ui.scan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.rb.rocketbook.R
import com.rb.rocketbook.camera.CameraXHandler
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.common.PlanesFrame
import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.store.model.ScanMode.Companion.location
import com.rb.rocketbook.ui.review.ReviewActivity
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.lifecycleScope
import torch.TorchStatus
import unnamed.AnalyticsReporter
import unnamed.AppComponent
import unnamed.AppLog
import unnamed.ApplicationHolder
import unnamed.CastRepository
import unnamed.DestinationStore
import unnamed.DocumentSyncViewModel
import unnamed.createFragmentHolder
import unnamed.BaseBindingActivity
import unnamed.FactoryHolder
import unnamed.MultiActionClickListener
import unnamed.PageScanner
import unnamed.PreferenceStore
import unnamed.ScanActivityBinding
import unnamed.ScanCallback
import unnamed.ScanClickListener
import unnamed.ScanActivityTask
import unnamed.ScanResult
import unnamed.scanPages
import unnamed.UserSession
import unnamed.AppPreferences
import unnamed.ScanTimings
import unnamed.ProcessStage
import unnamed.getDocuments
import unnamed.isPlaceholderId

/**
 * The scan screen: the camera's analysis frames go to the page scanner, which finds the pages in
 * them; the shutter takes a picture, whose pages are rendered and saved as loose pages; the
 * preview button hands the pages scanned so far on to the preview.
 * Opened from the home screen (nav_scan_x, nav_scan_x_anim) with the scan mode last used.
 */
class ScanActivity : BaseBindingActivity(false), CameraXHandler.CameraListener {

    lateinit var cameraHandler: CameraXHandler
    lateinit var processor: PageScanner

    @JvmField val taskTracker = ScanTimings()
    @JvmField val savingPages = AtomicBoolean(false)
    @JvmField val takingPicture = AtomicBoolean(false)
    @JvmField val pendingTasks = AtomicInteger(0)

    /** What the latest analysis frame or picture gave: its pages (and, for a picture, the pages saved). */
    @Volatile var lastScan: ScanResult? = null
        private set

    val preferenceStore: PreferenceStore by lazy { PreferenceStore(this) }

    /** The mode the screen was opened in; the mode in use may change while scanning. */
    val startMode: ScanMode by lazy { ScanMode.fromCode(preferenceStore.getPreferences().getInt("scan_extractMode", -1)) }
    var scanMode: ScanMode = ScanMode.ROCKETBOOK
        private set

    /** The user's cast that the Snapcast panel shows (Snapcast mode), once fetched. */
    var currentCast: CastObject? = null
        private set

    /** The document the quick check shows (DocumentCreationJob sets it; the preview reads it back). */
    val documentSyncViewModel: DocumentSyncViewModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFragmentHolder(this, super.defaultViewModelProviderFactory)

    /**
     * The quick check that the preview button opens: its "done" (RESULT_OK) closes the round, so the
     * pages checked in it stay one document of their own and the next pages start another.
     */
    val intentHandler = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) runTask(true) { closeRound() }
    }

    override fun getBindingFactory(): FactoryHolder = FactoryHolder(0, ScanActivityBinding::inflate, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding as ScanActivityBinding
        processor = PageScanner(this, preferenceStore)
        @Suppress("UNCHECKED_CAST")
        onBackPressedDispatcher.addCallback(this, true, ScanCallback(this, 2) as OnBackPressedCallback.() -> Unit)
        applyScanMode(startMode, false)
        cameraHandler = CameraXHandler(this, this, this)
        cameraHandler.setPreviewView(binding.previewView)
        binding.shutterButton.setOnClickListener { takePicture() }
        binding.closeButton.setOnClickListener(ScanClickListener(this, 10))
        binding.previewButton.setOnClickListener(ScanClickListener(this, 11))
        binding.doneButton.setOnClickListener(ScanClickListener(this, 12))
        binding.formatLabel.setOnClickListener(ScanClickListener(this, 1))
        binding.cameraButton.setOnClickListener(ScanClickListener(this, 3))
        binding.flashButton.setOnClickListener(ScanClickListener(this, 4))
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
        // Snapcast shows the user's cast in its panel; the other modes hide the panel.
        if (mode == ScanMode.SNAPCAST) runTask(true, ScanActivityTask(this, null, 1))
        else (binding as ScanActivityBinding).snapcastPanel.root.visibility = View.GONE
    }

    /** The Snapcast service (the user's cast on the backend). */
    fun snapcastRepository(): CastRepository =
        component.castRepositoryProvider.get()

    /** The Snapcast panel shows [cast]: its title and the link viewers open (a tap copies it). */
    fun showCast(cast: CastObject) {
        currentCast = cast
        val panel = (binding as ScanActivityBinding).snapcastPanel
        panel.titleView.text = cast.title ?: getString(R.string.broadcast_my_broadcast)
        panel.urlView.text = cast.url
        panel.urlView.setOnClickListener(MultiActionClickListener(this, cast, 27))
        panel.root.visibility = View.VISIBLE
    }

    /** Copies [cast]'s link to the clipboard. */
    fun copySnapcastLink(cast: CastObject) {
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(cast.title, cast.url))
    }

    fun snapcastErrorMessage(): String = getString(R.string.snapcast_error)

    fun showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    companion object {
        /** A Snapcast call failed: logged, and the user told. */
        @JvmStatic
        fun handleSnapcastError(activity: ScanActivity, error: Throwable) {
            AppLog.e(error, "snapcast error")
            activity.showError(activity.snapcastErrorMessage())
        }
    }

    /**
     * Ends the scan (the back press): what was scanned goes on to the review; with nothing scanned
     * the screen just closes.
     */
    suspend fun completeScan() {
        if (dataProvider().getDocuments(scanMode.location).isEmpty()) exitScan(true) else proceedWithScan()
    }

    /** Runs [block] on the screen's scope, counted in [pendingTasks] until it ends. */
    fun runTask(busy: Boolean, block: suspend CoroutineScope.() -> Unit): Job {
        pendingTasks.incrementAndGet()
        @Suppress("UNCHECKED_CAST")
        return launchBusy(busy, block as Function2<Any?, Any?, Any?>).also { job ->
            job.invokeOnCompletion(ScanCallback(this, 1) as (Throwable?) -> Unit)
        }
    }

    /** Leaves the scan screen; [cancelled] when nothing is handed on. */
    fun exitScan(cancelled: Boolean) {
        if (cancelled) setResult(RESULT_CANCELED)
        finish()
    }

    /** Whether no picture is being taken or saved and no task runs: clicks before that are ignored. */
    fun isReady(): Boolean = !takingPicture.get() && !savingPages.get() && pendingTasks.get() == 0

    /**
     * Goes on with what was scanned: the review (ReviewActivity) turns the loose pages into
     * documents and shows them; the scan screen closes.
     */
    fun proceedWithScan() {
        startActivity(Intent(this, ReviewActivity::class.java))
        exitScan(false)
    }

    /** The loose pages that no document holds yet (the round just checked) become one document. */
    suspend fun closeRound() {
        val store = dataProvider()
        val round = store.getDocuments(scanMode.location).firstOrNull { isPlaceholderId(it.id) } ?: return
        store.updateDocuments(listOf(round.copy(id = UUID.randomUUID())))
    }

    /** Whether the torch is wanted on (the torch button keeps it in the preferences). */
    fun isTorchEnabled(): Boolean = preferenceStore.getPreferences().getBoolean("cameraTorchEnabled", false)

    fun getAnalytics(): AnalyticsReporter =
        component.analyticsReporterProvider.get()

    fun takePicture() {
        if (!takingPicture.compareAndSet(false, true)) return
        taskTracker.startTiming(ProcessStage.CaptureScan, true)
        cameraHandler.takePicture()
    }

    /** An analysis frame: the pages found in it are kept as [lastScan] and outlined on the HUD. */
    fun analyzeFrame(frame: Frame): ScanResult {
        val hudView = (binding as ScanActivityBinding).hudView
        val result = processor.extractPages(frame, scanMode, hudView.displayScale(frame), false)
        lastScan = result
        val errorCode = worstError(result)
        AppLog.info("scan: ${result.pages?.size ?: 0} pages, $errorCode")
        hudView.showPages(result, errorCode, scanMode, false)
        return result
    }

    /** PAGE_NOT_FOUND without pages, else the greatest error code of the pages. */
    private fun worstError(result: ScanResult): NotebookPage.ErrorCode? {
        val pages = result.pages
        if (pages.isNullOrEmpty()) return NotebookPage.ErrorCode.PAGE_NOT_FOUND
        return pages.mapNotNull { it.errorCode }.maxOrNull()
    }

    /**
     * A taken picture: its pages are rendered and saved as loose pages of the scan mode (with
     * their source and processed images), which the preview shows, and counted as scanned
     * ([scanPages]). The screen stays open for the next picture.
     */
    fun onPictureTaken(frame: Frame) {
        try {
            val hudView = (binding as ScanActivityBinding).hudView
            val result = processor.processHighQuality(frame, startMode, scanMode, taskTracker, hudView.displayScale(frame), false)
            lastScan = result
            hudView.showPages(result, worstError(result), scanMode, true)
            if (result.pages.isNullOrEmpty()) return
            val stitching = preferenceStore.getBoolean(getString(R.string.pref_key_planner_stitching_enabled),
                resources.getBoolean(R.bool.pref_default_panda_planner_stitching_enabled))
            savingPages.set(true)
            val saved = runBlocking(Dispatchers.IO) { scanPages(result, scanMode, frame.rotation, stitching) }
            savingPages.set(false)
            // the saved pages fly from where they were found to the preview button
            if (saved.isNotEmpty()) lifecycleScope.launch(Dispatchers.Main) {
                hudView.animatePages(result, scanMode, dataProvider(), 0) {}
            }
        } finally {
            takingPicture.set(false)
        }
    }

    private val component get() = (application as ApplicationHolder).generatedComponent() as AppComponent

    fun userSession(): UserSession = component.userAccountProvider.get()

    fun appPreferences(): AppPreferences = component.appPreferencesProvider.get()

    /** The app's page store. */
    fun dataProvider(): DestinationStore =
        component.storageProvider.get()

    override fun onImageAnalyzed(image: ImageProxy) {
        val plane = image.planes[0]
        val frame = PlanesFrame(plane.buffer, plane.rowStride, plane.pixelStride).apply {
            width = image.width
            height = image.height
            rotation = image.imageInfo.rotationDegrees
            format = if (image.format == PixelFormat.RGBA_8888) Frame.DataFormat.ImageFormat_RGBA_8888
                else Frame.DataFormat.ImageFormat_YUV_420_888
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

    override fun onCaptureStarted() {
        runOnUiThread { (binding as ScanActivityBinding?)?.shutterEffect?.startShutterAnimation() }
    }

    override fun onTorchStateChanged(state: TorchStatus) {}

    override fun onCameraAvailabilityChanged(available: Boolean) {
        AppLog.info("scan: camera available $available")
    }

    override fun onTapToFocusChanged(focused: Boolean) {}
}
