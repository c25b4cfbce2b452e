/*
 * Bridges the app to a native image-processing library. It covers scanning camera frames into
 * notebook pages, rendering and saving page images, object detection, and reading page properties
 * from a page's encoded version and QR side. Calls that touch the scanning pipeline's shared
 * cached state are serialized on one lock object. Those calls either run on the caller's thread or
 * are queued on a single background thread. Metadata lookups and file-to-file operations call the
 * native layer directly, without the lock. Page metadata moves between the native string map and
 * PageMetadata through toPageMetadata and toNativeMetadata, and both use the same key names.
 */
package com.rb.rocketbook.common

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Pair
import androidx.annotation.Keep
import com.rb.rocketbook.model.ObjectDetectionResult
import com.rb.rocketbook.model.RBRect
import com.rb.rocketbook.store.model.Corners
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.Point as PagePoint
import com.rb.rocketbook.store.model.Triangle
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import unnamed.AppLog

object Native {

    const val Invalid = 0
    const val Valid = 1

    /**
     * Parameter names passed to setParameter as the name argument of nSetParameter.
     */
    const val WpParamMaxSpeckSize = "MaxSpeckSize"
    const val WpParamTemplateMatchingThreshold = "TemplateMatchingThreshold"
    const val WpParamIconSensitivity = "IconSensitivity"
    const val WpParamMinSharpnessRatio = "MinSharpnessRatio"
    const val WpParamMaxSkewRatio = "MaxSkewRatio"
    const val WpParamEnhancementName = "Configuration_Enhancement"

    /**
     * Field names that appear as keys in the native key/value metadata.
     */
    const val WpFieldErrorCode = "ErrorCode"
    const val WpFieldBookVersion = "BookVersion"
    const val WpFieldPageType = "PageType"
    const val WpFieldPageTypeDescription = "PageTypeDescription"
    const val WpFieldPageNum = "PageNum"
    const val WpFieldState = "State"
    const val WpFieldTimestamp = "Timestamp"
    const val WpFieldFocusTime = "FocusTime"
    const val WpFieldTitleRect = "TitleRect"
    const val WpFieldSmartTagRect = "SmartTagRect"
    const val WpFieldIconsFilled = "IconsFilled"
    const val WpFieldIconsNames = "IconsNames"
    const val WpFieldBaseFilename = "BaseFilename"
    const val WpFieldSourceImage = "SourceImage"
    const val WpFieldQRFoundOnLeftSide = "QR_FoundOnLeftSide"

    const val WpFieldRectSuffixX = "_X"
    const val WpFieldRectSuffixY = "_Y"
    const val WpFieldRectSuffixWidth = "_Width"
    const val WpFieldRectSuffixHeight = "_Height"

    /**
     * Native icon identifiers; getNativeIconName maps the app's icon names onto these.
     */
    const val WpIcon1Name = "Icon1"
    const val WpIcon2Name = "Icon2"
    const val WpIcon3Name = "Icon3"
    const val WpIcon4Name = "Icon4"
    const val WpIcon5Name = "Icon5"
    const val WpIcon6Name = "Icon6"
    const val WpIcon7Name = "Icon7"
    const val WpScanOrientation = "ScanOrientation"
    const val WpYes = "Yes"
    const val WpNo = "No"

    const val WpEncodedVersion = "EncodedVersion"
    const val WpIsWhiteboardPage = "IsWhiteboardPage"
    const val WpIsSinglePageVersion = "IsSinglePageVersion"
    const val WpEncodedVersionLegacy = "EncondedVersion"
    const val WpStitchingPageOrder = "StitchingPageOrder"
    const val WpStitchingOtherPageEncodedVersion = "StitchingOtherPageEncodedVersion"
    const val WpTranscriptionSendEnabled = "TranscriptionSendEnabled"
    const val WpTranscriptionSendEmailEnabled = "TranscriptionSendEmailEnabled"
    const val WpSmartListsEnabled = "SmartListsEnabled"
    const val WpSmartListsDetectionRect = "SmartListsDetectionRect"

    /**
     * A single thread, so every coroutine launched by processorAsync runs one after another in
     * submission order.
     */
    private val processorDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps the scope alive when one launched block throws, so later start/stop
     * requests still run.
     */
    private val processorScope = CoroutineScope(processorDispatcher + SupervisorJob())

    /**
     * Runs before processorSync (declared further down) is initialized, because object properties
     * initialize in declaration order, so nothing here may use the lock. jpeg-turbo is loaded
     * before NativeWrapper.
     */
    init {
        loadLibrary("jpeg-turbo")
        loadLibrary("NativeWrapper")
    }

    /**
     * Creates an animated GIF from the image files in paths, in array order, at finalHeight, with
     * delayMillis between frames, and writes it to toPath; the result is the native success flag.
     * Runs without the processor lock.
     */
    fun createAnimatedGif(paths: Array<String>, finalHeight: Int, delayMillis: Int, toPath: String): Boolean {
        return nCreateAnimatedGif(paths, finalHeight, delayMillis, toPath)

    }

    /**
     * Asks the native layer whether the given rect of the image file is filled; runs without the
     * processor lock.
     */
    fun isRectFilled(imagePath: String, rect: RectF): Boolean {
        return nGetIsRectFilled(imagePath, rect)
    }

    fun getImageSize(path: String): Size {
        return nGetImageSize(path)
    }

    fun createImageForTranscription(filePath: String, compressionQuality: Int, preambleText: String): ByteArray {
        return nCreateImageForTranscription(filePath, compressionQuality, preambleText)
    }

    /**
     * Must run once before pipeline calls; creates the "dump" directory under the app's files dir
     * and hands its absolute path to the native side. The mkdirs result is ignored, so an existing
     * directory is fine.
     */
    fun initialize(context: Context) {
        val basePath = File(context.filesDir, "dump")
        basePath.mkdirs()
        globalInitialize(basePath.absolutePath)
    }

    /**
     * Picks the native entry point from the frame's runtime type and passes the frame's own
     * rotation. An unsupported frame type and an empty page list both come back as null, so
     * callers only need one "nothing found" check.
     */
    @JvmStatic
    fun extractRocketbookPages(frame: Frame, screenWidth: Int, extractPagesMode: Int): List<NotebookPage>? {
        return when (frame) {
            is JpegFrame -> processorSync { nExtractRocketbookPagesFromJpeg(frame, frame.rotation, screenWidth, extractPagesMode) }
            is BitmapFrame -> processorSync { nExtractRocketbookPagesFromBitmap(frame, frame.rotation, screenWidth, extractPagesMode) }
            is PlanesFrame -> processorSync { nExtractRocketbookPagesFromPlanes(frame, frame.rotation, screenWidth, extractPagesMode) }
            else -> null
        }?.ifEmpty { null }
    }

    /**
     * Renders one stored page from the input file to the output file, using the page's filter
     * enhancement and its metadata converted by toNativeMetadata. Only after a successful render
     * is the output rotated in place by page.rotation; on failure the output is left as the native
     * call produced it.
     */
    fun renderRocketBookPage(page: Page, input: File, output: File, compressionQuality: Int): Boolean {
        val inputStr = input.absolutePath
        val outStr = output.absolutePath
        val configuration = page.filter.enhancement

        val result = renderRocketBookPage(inputStr, toNativeMetadata(page.metadata), configuration, outStr, compressionQuality)
        if (result) {
            rotateImage(outStr, page.rotation)
        }
        return result
    }

    /**
     * Renders from cache slot 0, the slot also used by the parameterless saveLastUnWarpedImage. A
     * null page, a page without a frame, or a 0x0 frame all return null.
     */
    @JvmStatic
    fun renderRocketBookPage(mode: Int): NotebookPage? {
        val page = processorSync {
            nRenderRocketBookPage(mode, 0)
        }

        // a page without image data counts as not rendered
        val frame = page?.frame
        return if (frame != null && frame.width != 0 && frame.height != 0) page else null
    }

    /**
     * Same as the overload above, but it renders the cache slot stored in the page's "CacheIndex"
     * value, so a page from an earlier extraction can be re-rendered.
     */
    fun renderRocketBookPage(page: NotebookPage, mode: Int): NotebookPage? {
        val renderedPage = processorSync {
            nRenderRocketBookPage(mode, page.getInt("CacheIndex"))
        }

        // a page without image data counts as not rendered
        val frame = renderedPage?.frame
        return if (frame != null && frame.width != 0 && frame.height != 0) renderedPage else null
    }

    /**
     * Writes the unwarped image of the page's cache slot ("CacheIndex") to filename, under the
     * processor lock.
     */
    fun saveLastUnWarpedImage(page: NotebookPage, filename: String, compressionQuality: Int) {
        processorSync {
            nSaveLastUnWarpedImage(filename, compressionQuality, page.getInt("CacheIndex"))
        }
    }

    fun saveLastUnWarpedImage(filename: String, compressionQuality: Int) {
        processorSync {
            nSaveLastUnWarpedImage(filename, compressionQuality, 0)
        }
    }

    /**
     * factor is passed as the native resize factor, so the saved copy of the last input can be
     * smaller than the frame.
     */
    fun saveLastInputImage(path: String, factor: Float, compressionQuality: Int) {
        processorSync {
            nSaveLastInputImage(path, factor, compressionQuality)
        }
    }

    /**
     * Works on the most recently extracted page held natively, so it is only meaningful after
     * extractRocketbookPages; a null result means no focus area was computed.
     */
    fun computeBestFocusAreaForLastExtractedPage(): FocusAreaResult? {
        return processorSync {
            nComputeBestFocusAreaForLastExtractedPage()
        }
    }

    fun getLastImageScaled(size: Size): Bitmap? {
        return processorSync {
            nGetLastImageScaled(size)
        }
    }

    /**
     * Holds the processor lock, so it cannot run in the middle of an extraction or render on
     * another thread.
     */
    fun flushRocketBookPages() {
        processorSync {
            nFlushRocketBookPages()
        }
    }

    fun getLastTriangleMaskColor(): Bitmap? {
        return processorSync {
            nGetLastTriangleMaskColor()
        }
    }

    /**
     * Returns at once; the native call runs later on the processor thread under the lock. Since
     * that thread is single, a start followed by a stop always run in that order.
     */
    fun startProcessing() {
        processorAsync { nStartProcessing() }
    }

    fun stopProcessing() {
        processorAsync { nStopProcessing() }
    }

    /**
     * Runs without the processor lock.
     */
    fun getPdfOutputDimensions(bookVersion: Int): Point {
        return nGetPdfOutputDimensions(bookVersion)
    }

    /**
     * Loads the detector from app assets and registers it under id; detectObjects and
     * destroyObjectDetector find it by the same id.
     */
    fun initializeObjectDetector(assetManager: AssetManager, model: String, config: String, label: String, id: String): Boolean {
        return processorSync {
            nInitializeObjectDetector(assetManager, model, config, label, id)
        }
    }

    /**
     * Same as above, but reads the model, config and label files from file paths.
     */
    fun initializeObjectDetector(model: String, config: String, label: String, id: String): Boolean {
        return processorSync {
            nInitializeObjectDetectorFromFiles(model, config, label, id)
        }
    }

    /**
     * The native call returns a (results, error) pair. A null pair or a non-empty error string
     * becomes a RuntimeException, so a returned list, even an empty one, always means success.
     * detectionArea may be null.
     */
    fun detectObjects(minConfidence: Float, detectionArea: RectF?, imagePath: String, id: String): List<ObjectDetectionResult> {
        // This runs under the processor lock, so it cannot overlap detector setup or teardown.
        return processorSync {
            // detectionArea may be null; it is passed through unchanged.
            val pair = nDetectObjects(imagePath, minConfidence, detectionArea, id)
                ?: throw RuntimeException("nDetectObjects returned a null object")

            // An empty string counts as no error, just like null.
            if (!pair.second.isNullOrEmpty()) {
                throw RuntimeException("nDetectObjects error: ${pair.second}")
            }

            pair.first
        }
    }

    /**
     * Same error handling as detectObjects, but the page is given by its encoded version and QR
     * side instead of a detector id and confidence.
     */
    fun detectObjectsFusion(imagePath: String, encodedVersion: String, qrOnLeftSide: Boolean): List<ObjectDetectionResult> {
        // Like detectObjects, this runs under the processor lock.
        return processorSync {
            val pair = nDetectObjectsFusion(imagePath, encodedVersion, qrOnLeftSide)
                ?: throw RuntimeException("nDetectObjects returned a null object")

            if (!pair.second.isNullOrEmpty()) {
                throw RuntimeException("nDetectObjects error: ${pair.second}")
            }

            pair.first
        }
    }

    /**
     * Takes the processor lock so it cannot free a detector while a detection that uses it is
     * still running.
     */
    fun destroyObjectDetector(id: String) {
        processorSync {
            nDestroyObjectDetector(id)
        }
    }

    /**
     * Passes 2.0 as the native vertical expand factor; the horizontal handling is decided
     * natively. Runs without the lock.
     */
    fun computeCropAreaForObject(location: RectF): RectF {
        return nComputeCropAreaForObject(location, 2.0f)
    }

    /**
     * The map overload used by renderRocketBookPage(Page, ...); the keys must follow the
     * toNativeMetadata scheme. No rotation is applied here.
     */
    @JvmStatic
    fun renderRocketBookPage(imagePath: String,
                             metadata: Map<String, String>,
                             enhancementMode: Int,
                             outputImage: String,
                             compressionQuality: Int): Boolean {
        return nRenderRocketbookPageWithMetadata(imagePath, metadata, enhancementMode, outputImage, compressionQuality)
    }

    /**
     * Joins two image files side by side into outputImagePath; runs without the lock.
     */
    fun stitchImages(inputImagePathLeft: String, inputImagePathRight: String, outputImagePath: String, compressionQuality: Int) {
        nStitchImages(inputImagePathLeft, inputImagePathRight, outputImagePath, compressionQuality)
    }

    /**
     * Called once by globalInitialize with "EnableErrorCodesVerification"; other masks can be set
     * later.
     */
    fun setProcessingFlags(stringMask: String) {
        nSetProcessingFlags(stringMask)
    }

    fun setParameter(name: String, value: Float) {
        nSetParameter(name, value)
    }

    /**
     * The Page overloads from here on only forward page.metadata to the PageMetadata versions
     * below.
     */
    fun getPageType(page: Page): String {
        return getPageType(page.metadata)
    }

    fun getPageNumber(page: Page): Int {
        return getPageNumber(page.metadata)
    }

    fun getBookVersion(page: Page): Int {
        return getBookVersion(page.metadata)
    }

    fun getStitchingOtherPageEncodedVersion(page: Page): String? {
        return getStitchingOtherPageEncodedVersion(page.metadata)
    }

    fun getIsBeacons(page: Page): Boolean {
        return getIsBeacons(page.metadata)
    }

    fun getColor(page: Page): Color? {
        return getColor(page.metadata)
    }

    fun getPdfOutputWidth(page: Page): Int {
        return getPdfOutputWidth(page.metadata)
    }

    fun getTitleArea(page: Page): RBRect? {
        return getTitleArea(page.metadata)
    }

    fun getSmartTagRect(page: Page): RBRect? {
        return getSmartTagRect(page.metadata)
    }

    fun getStitchingPageOrder(page: Page): Int {
        return getStitchingPageOrder(page.metadata)
    }

    fun getTranscriptionSendEnabled(page: Page): Boolean {
        return getTranscriptionSendEnabled(page.metadata)
    }

    fun getTranscriptionSendEmailEnabled(page: Page): Boolean {
        return getTranscriptionSendEmailEnabled(page.metadata)
    }

    fun getIsSmartListsEnabled(page: Page): Boolean {
        return getIsSmartListsEnabled(page.metadata)
    }

    fun getSmartListsDetectionRect(page: Page): RBRect? {
        return getSmartListsDetectionRect(page.metadata)
    }

    /**
     * Like most lookups below, this depends only on the encoded version and the QR side, so the
     * same pair always gets the same native answer.
     */
    fun getPdfOutputWidth(metadata: PageMetadata): Int {
        return nGetPdfOutputWidth(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getTitleArea(metadata: PageMetadata): RBRect? {
        // Lazy, so the other page's native lookup runs only when this page's own lookup returns
        // null on a stitched page. The other page is looked up with the opposite QR side, and ""
        // is used when no other encoded version is known.
        val otherPageRect by lazy {
            val otherEncodedVersion = getStitchingOtherPageEncodedVersion(metadata)
            nGetTitleArea(otherEncodedVersion ?: "", !metadata.qrLeftSide)?.scaled(0.5f, 1.0f)?.translated(0.5f, 0.0f)
        }

        // A null stitchedCorners is the unstitched case; toPageMetadata leaves it null unless
        // Page_Stitched was "true".
        if (metadata.stitchedCorners == null) {  // can use original coordinates, not stitched
            return nGetTitleArea(metadata.encodedVersion, metadata.qrLeftSide)
        }

        // stitched page: each page covers half the width, the other page's area lies in the right half
        return nGetTitleArea(metadata.encodedVersion, metadata.qrLeftSide)?.scaled(0.5f, 1.0f)
            ?: (otherPageRect)
    }

    /**
     * Same half-width and fallback logic as getTitleArea, applied to the smart tag rect.
     */
    fun getSmartTagRect(metadata: PageMetadata): RBRect? {
        // Runs only if this page's own smart tag lookup below returns null.
        val otherPageRect by lazy {
            val otherEncodedVersion = getStitchingOtherPageEncodedVersion(metadata)
            nGetSmartTagRect(otherEncodedVersion ?: "", !metadata.qrLeftSide)?.scaled(0.5f, 1.0f)?.translated(0.5f, 0.0f)
        }

        if (metadata.stitchedCorners == null) {  // can use original coordinates, not stitched
            return nGetSmartTagRect(metadata.encodedVersion, metadata.qrLeftSide)
        }

        // stitched page: each page covers half the width, the other page's area lies in the right half
        return nGetSmartTagRect(metadata.encodedVersion, metadata.qrLeftSide)?.scaled(0.5f, 1.0f)
            ?: otherPageRect
    }

    fun getIsBeacons(metadata: PageMetadata): Boolean {
        return nGetIsBeacons(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getColor(metadata: PageMetadata): Color? {
        // Only these exact encoded versions have a color; every other value, including "", returns
        // null. No native call is made.
        return when (metadata.encodedVersion) {
            "0Cx" -> Color.BLACK
            "0Cy" -> Color.RED
            "0Cz" -> Color.ORANGE
            "0D0" -> Color.PINK
            "0D1" -> Color.BLUE
            "0D2" -> Color.GREEN
            "0D3" -> Color.PURPLE
            else -> null
        }
    }

    fun getBookVersion(metadata: PageMetadata): Int {
        return nGetBookVersion(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getPageType(metadata: PageMetadata): String {
        return nGetPageType(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getPageNumber(metadata: PageMetadata): Int {
        return nGetPageNumber(metadata.encodedVersion, metadata.qrLeftSide)
    }

    /**
     * Has no Page overload, unlike its neighbours.
     */
    fun getAllowScanMultiplePages(metadata: PageMetadata): Boolean {
        return nGetAllowScanMultiplePages(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getStitchingPageOrder(metadata: PageMetadata): Int {
        return nGetStitchingPageOrder(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getStitchingOtherPageEncodedVersion(metadata: PageMetadata): String? {
        return nGetStitchingOtherPageEncodedVersion(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getTranscriptionSendEnabled(metadata: PageMetadata): Boolean {
        return nGetTranscriptionSendEnabled(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getTranscriptionSendEmailEnabled(metadata: PageMetadata): Boolean {
        return nGetTranscriptionSendEmailEnabled(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getIsSmartListsEnabled(metadata: PageMetadata): Boolean {
        return nGetIsSmartListsEnabled(metadata.encodedVersion, metadata.qrLeftSide)
    }

    fun getSmartListsDetectionRect(metadata: PageMetadata): RBRect? {
        return nGetSmartListsDetectionRect(metadata.encodedVersion, metadata.qrLeftSide)
    }

    /**
     * Two pages count as the same only if both exist, neither is a beacons page, and they share
     * book version, page number, page type and stitched state. Example: same book and page number
     * but one stitched and one not gives false.
     */
    fun isSamePage(page1: Page?, page2: Page?): Boolean {
        if (page1 == null || page2 == null)
            return false

        // Beacons pages never match, not even against themselves.
        if (getIsBeacons(page1) || getIsBeacons(page2))
            return false

        return if (getBookVersion(page1) == getBookVersion(page2)) {
            val pageNum1 = getPageNumber(page1)
            val pageNum2 = getPageNumber(page2)

            // Page number is checked before page type, so the string lookup only runs when the
            // numbers agree.
            if (pageNum1 == pageNum2 && getPageType(page1) == getPageType(page2)) {
                page1.metadata.isStitched() == page2.metadata.isStitched()
            } else {

                false
            }
        } else {
            false
        }
    }

    /**
     * A failed load is caught and reported, not thrown, so Native still initializes; the first
     * external call that needs the missing library then fails instead.
     */
    private fun loadLibrary(libName: String) {
        val result = runCatching { System.loadLibrary(libName) }
        if (result.isFailure) reportError("failed to load '$libName' library")
    }

    /**
     * Both steps run under one lock hold, so no other processor call can slip in between
     * initialization and setting the flags.
     */
    private fun globalInitialize(baseStorage: String) {
        synchronized(processorSync) {
            nGlobalInitialize(baseStorage)
            setProcessingFlags("EnableErrorCodesVerification")
        }
    }

    private fun globalShutdown() {
        processorSync {
            nGlobalShutdown()
        }
    }

    /**
     * Every pipeline call goes through this one monitor, so native cached state such as the last
     * extracted page is never touched by two threads at once. The lock is reentrant, so a block
     * may call other processorSync helpers.
     */
    private fun <R> processorSync(block: () -> R): R {
        return synchronized(processorSync) {
            block()
        }
    }

    /**
     * Fire-and-forget: exceptions stay inside the supervised scope and are not delivered to the
     * caller.
     */
    private fun processorAsync(block: () -> Unit) {
        processorScope.launch {
            processorSync(block)
        }
    }

    /**
     * The shared monitor for processorSync, processorAsync and globalInitialize; it has no other
     * state.
     */
    private val processorSync = Any()

    private external fun nGlobalInitialize(appPath: String)

    private external fun nGlobalShutdown()

    /**
     * The three extract entry points differ only in the frame type passed in; each returns null or
     * a list of pages.
     */
    private external fun nExtractRocketbookPagesFromJpeg(frame: JpegFrame, rotation: Int, screenWidth: Int, extractPagesMode: Int): List<NotebookPage>?

    private external fun nExtractRocketbookPagesFromBitmap(frame: BitmapFrame, rotation: Int, screenWidth: Int, extractPagesMode: Int): List<NotebookPage>?

    private external fun nExtractRocketbookPagesFromPlanes(frame: PlanesFrame, rotation: Int, screenWidth: Int, extractPagesMode: Int): List<NotebookPage>?

    private external fun nRenderRocketBookPage(mode: Int, cacheIndex: Int): NotebookPage?

    private external fun nRotateImage(filename: String, angle: Int)

    /**
     * Called without the lock by createAnimatedGif.
     */
    private external fun nCreateAnimatedGif(paths: Array<String>, finalHeight: Int, delayMillis: Int, toPath: String): Boolean

    private external fun nSaveLastUnWarpedImage(path: String, compressionQuality: Int, cacheIndex: Int)

    private external fun nFlushRocketBookPages()

    private external fun nStartProcessing()

    private external fun nStopProcessing()

    private external fun nGetPdfOutputDimensions(bookVersion: Int): Point

    private external fun nInitializeObjectDetector(assetManager: AssetManager, model: String, config: String, label: String, id: String): Boolean

    private external fun nInitializeObjectDetectorFromFiles(model: String, config: String, labelMap: String, id: String): Boolean

    private external fun nDestroyObjectDetector(id: String)

    /**
     * The second element holds an error message; null or empty means success, as checked in
     * detectObjects.
     */
    private external fun nDetectObjects(imagePath: String, minConfidence: Float, detectionArea: RectF?, id: String): Pair<List<ObjectDetectionResult>, String?>?

    private external fun nDetectObjectsFusion(imagePath: String, encodedVersion: String, qrOnLeftSide: Boolean): Pair<List<ObjectDetectionResult>, String?>?

    private external fun nStitchImages(inputImagePathLeft: String, inputImagePathRight: String, outputImagePath: String, compressionQuality: Int)

    /**
     * Returns the encoded image bytes, not a file.
     */
    private external fun nCreateImageForTranscription(filePath: String, compressionQuality: Int, preambleText: String): ByteArray

    private external fun nSetProcessingFlags(stringMask: String)

    private external fun nSetParameter(name: String, value: Float)

    private external fun nGetLastImageScaled(size: Size): Bitmap?

    private external fun nComputeBestFocusAreaForLastExtractedPage(): FocusAreaResult?

    private external fun nSaveLastInputImage(path: String, resizeFactor: Float, compressionQuality: Int)

    /**
     * The lookups from here on take an encoded version and QR side and return the native answer
     * for that pair.
     */
    private external fun nGetPdfOutputWidth(encodedVersion: String, qrOnLeftSide: Boolean): Int

    /**
     * Used by getEncodedVersion to derive a page's encoded version from a full metadata map.
     */
    private external fun nGetEncodedVersionWithMetadata(metadata: Map<String, String>): String?

    private external fun nRenderRocketbookPageWithMetadata(imagePath: String,
                                                           metadata: Map<String, String>,
                                                           enhancementMode: Int,
                                                           outputImagePath: String,
                                                           compressionQuality: Int): Boolean

    /**
     * Page property lookups keyed by encoded version and QR side.
     */
    private external fun nGetBookVersion(encodedVersion: String, qrOnLeftSide: Boolean): Int

    private external fun nGetPageType(encodedVersion: String, qrOnLeftSide: Boolean): String

    private external fun nGetPageNumber(encodedVersion: String, qrOnLeftSide: Boolean): Int

    private external fun nGetAllowScanMultiplePages(encodedVersion: String, qrOnLeftSide: Boolean): Boolean

    private external fun nGetStitchingPageOrder(encodedVersion: String, qrOnLeftSide: Boolean): Int

    private external fun nGetStitchingOtherPageOrder(encodedVersion: String, qrOnLeftSide: Boolean): Int

    private external fun nGetStitchingOtherPageEncodedVersion(encodedVersion: String, qrOnLeftSide: Boolean): String?

    private external fun nGetTitleArea(encodedVersion: String, qrOnLeftSide: Boolean): RBRect?

    private external fun nGetSmartTagRect(encodedVersion: String, qrOnLeftSide: Boolean): RBRect?

    private external fun nComputeCropAreaForObject(location: RectF, verticalExpandFactor: Float): RectF

    /**
     * Feature flags and detection rect for a page, keyed the same way.
     */
    private external fun nGetIsBeacons(encodedVersion: String, qrOnLeftSide: Boolean): Boolean

    private external fun nGetTranscriptionSendEnabled(encodedVersion: String, qrOnLeftSide: Boolean): Boolean

    private external fun nGetTranscriptionSendEmailEnabled(encodedVersion: String, qrOnLeftSide: Boolean): Boolean

    private external fun nGetIsSmartListsEnabled(encodedVersion: String, qrOnLeftSide: Boolean): Boolean

    private external fun nGetSmartListsDetectionRect(encodedVersion: String, qrOnLeftSide: Boolean): RBRect?

    private external fun nGetLastTriangleMaskColor(): Bitmap?

    private external fun nGetImageSize(path: String): Size

    /**
     * Called without the lock by isRectFilled.
     */
    private external fun nGetIsRectFilled(imagePath: String, rect: RectF): Boolean

    /**
     * Returns a copy, so the caller's map is never changed. Any existing EncodedVersion value
     * wins; the derived one is added only if the key is absent and the native lookup gives a
     * non-null value. Example: {"QR_FoundOnLeftSide":"1"} gains EncodedVersion, but
     * {"EncodedVersion":"abc"} stays as it is.
     */
    private fun fixMetadata(metadata: Map<String, String>): Map<String, String> {
        val result = metadata.toMutableMap()
        // Computed even when the key already exists; it is then discarded.
        val encodedVersion = getEncodedVersion(metadata)

        if (!result.containsKey(WpEncodedVersion) && encodedVersion != null) {
            result[WpEncodedVersion] = encodedVersion
        }

        return result
    }

    /**
     * Asks the native layer to derive the encoded version from the whole map; null means it could
     * not be derived.
     */
    fun getEncodedVersion(metadata: Map<String, String>): String? {
        return nGetEncodedVersionWithMetadata(metadata)
    }

    /**
     * Icon numbers do not follow this order (for example Bell maps to Icon4 and Apple to Icon3).
     * Null or an unknown name gives "".
     */
    @JvmStatic
    fun getNativeIconName(icon: String?): String {
        return when (icon) {
            "Rocket" -> WpIcon1Name
            "Diamond" -> WpIcon2Name
            "Bell" -> WpIcon4Name
            "Star" -> WpIcon6Name
            "Apple" -> WpIcon3Name
            "Horseshoe" -> WpIcon7Name
            "Clover" -> WpIcon5Name
            else -> ""
        }
    }

    /**
     * Parses the native string map into PageMetadata. A null map is allowed. Missing or
     * unparseable numbers become -1, or -1.0 for the ratio, instead of failing.
     */
    fun toPageMetadata(map: Map<String, String>?, originalRotation: Int): PageMetadata {
        // Keys 0 to 3 fill the Corners arguments in order; toNativeMetadata writes them back as
        // topLeft, topRight, bottomRight and bottomLeft.
        val corners = Corners(
            PagePoint(map?.get("RectangleCorner_0_X")?.toIntOrNull() ?: -1, map?.get("RectangleCorner_0_Y")?.toIntOrNull() ?: -1),
            PagePoint(map?.get("RectangleCorner_1_X")?.toIntOrNull() ?: -1, map?.get("RectangleCorner_1_Y")?.toIntOrNull() ?: -1),
            PagePoint(map?.get("RectangleCorner_2_X")?.toIntOrNull() ?: -1, map?.get("RectangleCorner_2_Y")?.toIntOrNull() ?: -1),
            PagePoint(map?.get("RectangleCorner_3_X")?.toIntOrNull() ?: -1, map?.get("RectangleCorner_3_Y")?.toIntOrNull() ?: -1)
        )

        // Only the exact string "true" marks the page as stitched; the other page's corners are
        // not read here, so they start as Corners.empty.
        val stitchedCorners = if (map?.get("Page_Stitched") == "true") Corners.empty else null
        // Reads up to 10 triangles and drops those whose isEmpty() is true. The list is compacted,
        // so if only Triangle_4 is present it becomes element 0 and toNativeMetadata writes it
        // back as Triangle_0.
        val triangles = (0 until 10).map {
            Triangle(
                PagePoint(map?.get("Triangle_${it}_Corner_0_X")?.toIntOrNull() ?: -1, map?.get("Triangle_${it}_Corner_0_Y")?.toIntOrNull() ?: -1),
                PagePoint(map?.get("Triangle_${it}_Corner_1_X")?.toIntOrNull() ?: -1, map?.get("Triangle_${it}_Corner_1_Y")?.toIntOrNull() ?: -1),
                PagePoint(map?.get("Triangle_${it}_Corner_2_X")?.toIntOrNull() ?: -1, map?.get("Triangle_${it}_Corner_2_Y")?.toIntOrNull() ?: -1))
        }.filterNot { it.isEmpty() }

        val encodedVersionName = "EncodedVersion"

        val encodedVersion = map?.let { fixMetadata(it)[encodedVersionName] } ?: ""
        // A missing or empty QR value makes toBoolean return null, so the default true applies. A
        // null map also gives true, and "0" gives false.
        val qrLeftSide = map?.let { toBoolean(map["QR_FoundOnLeftSide"] ?: "") } ?: true
        val barcodePosition = map?.get("BarcodePosition")
        // -1.0 stands for a missing or non-numeric ratio; toNativeMetadata writes it back as
        // "-1.0".
        val heightByWidthRatio = map?.get("HeightByWidthRatio")?.toFloatOrNull() ?: -1.0f

        return PageMetadata(corners,
            stitchedCorners,
            triangles,
            encodedVersion,
            qrLeftSide,
            barcodePosition,
            originalRotation,
            heightByWidthRatio)
    }

    /**
     * Returns null only for "". Numbers are true unless zero, and other text is true only for
     * "yes" in any case. Examples: "2" gives true, "0" gives false, "YES" gives true, "abc" gives
     * false.
     */
    fun toBoolean(value: String): Boolean? {
        if (value.isEmpty()) return null

        val result = value.toIntOrNull()
        return if (result != null) result != 0 else value.equals("Yes", true)
    }

    /**
     * Converts the metadata of a page to the key/value map expected by the native layer.
     */
    private fun toNativeMetadata(metadata: PageMetadata): Map<String, String> {

        // Inverse of toPageMetadata, using the same key names, so a page's metadata survives a
        // round trip through the native layer.
        val result = HashMap<String, String>()

        result["RectangleCorner_0_X"] = metadata.corners.topLeft.x.toString()
        result["RectangleCorner_0_Y"] = metadata.corners.topLeft.y.toString()
        result["RectangleCorner_1_X"] = metadata.corners.topRight.x.toString()
        result["RectangleCorner_1_Y"] = metadata.corners.topRight.y.toString()
        result["RectangleCorner_2_X"] = metadata.corners.bottomRight.x.toString()
        result["RectangleCorner_2_Y"] = metadata.corners.bottomRight.y.toString()
        result["RectangleCorner_3_X"] = metadata.corners.bottomLeft.x.toString()
        result["RectangleCorner_3_Y"] = metadata.corners.bottomLeft.y.toString()

        // Indexes come from the list position, so triangles are always written as 0, 1, 2 and so
        // on, with no gaps.
        metadata.triangles.forEachIndexed { triangleIndex, triangle ->
            result["Triangle_${triangleIndex}_Corner_0_X"] = triangle.first.x.toString()
            result["Triangle_${triangleIndex}_Corner_0_Y"] = triangle.first.y.toString()
            result["Triangle_${triangleIndex}_Corner_1_X"] = triangle.second.x.toString()
            result["Triangle_${triangleIndex}_Corner_1_Y"] = triangle.second.y.toString()
            result["Triangle_${triangleIndex}_Corner_2_X"] = triangle.third.x.toString()
            result["Triangle_${triangleIndex}_Corner_2_Y"] = triangle.third.y.toString()
        }

        // Written only for stitched pages; "1" is the flag value written here.
        metadata.stitchedCorners?.let { stitchedCorners ->
            result["Page_Stitched"] = "1"


            // Added only when the native lookup knows the other page's encoded version.
            getStitchingOtherPageEncodedVersion(metadata)?.let {
                result[WpStitchingOtherPageEncodedVersion] = it
            }

            // Corners.empty, as set by toPageMetadata, skips the other page's corners and ratio.
            if (!stitchedCorners.isEmpty()) {
                result["StitchingOtherPageRectangleCorner_0_X"] = stitchedCorners.topLeft.x.toString()
                result["StitchingOtherPageRectangleCorner_0_Y"] = stitchedCorners.topLeft.y.toString()
                result["StitchingOtherPageRectangleCorner_1_X"] = stitchedCorners.topRight.x.toString()
                result["StitchingOtherPageRectangleCorner_1_Y"] = stitchedCorners.topRight.y.toString()
                result["StitchingOtherPageRectangleCorner_2_X"] = stitchedCorners.bottomRight.x.toString()
                result["StitchingOtherPageRectangleCorner_2_Y"] = stitchedCorners.bottomRight.y.toString()
                result["StitchingOtherPageRectangleCorner_3_X"] = stitchedCorners.bottomLeft.x.toString()
                result["StitchingOtherPageRectangleCorner_3_Y"] = stitchedCorners.bottomLeft.y.toString()
                // The same value as HeightByWidthRatio below, since PageMetadata holds only one
                // ratio.
                result["StitchingOtherHeightByWidthRatio"] = metadata.heightByWidthRatio.toString()
            }
        }

        // Always written, even when it is "".
        result[WpEncodedVersion] = metadata.encodedVersion
        // Written as "1"/"0", which toBoolean reads back as true/false.
        result["QR_FoundOnLeftSide"] = if (metadata.qrLeftSide) "1" else "0"
        // The key is left out entirely when there is no barcode position.
        metadata.barcodePosition?.let { result["BarcodePosition"] = it }
        // The rotation at capture time, not the Page.rotation used after rendering.
        result["Rotation"] = metadata.originalRotation.toString()
        result["HeightByWidthRatio"] = metadata.heightByWidthRatio.toString()
        return result
    }

    /**
     * Rotates the image file in place by angle; runs without the processor lock.
     */
    fun rotateImage(filename: String, angle: Int) {
        nRotateImage(filename, angle)
    }

    /**
     * Uses the enum's angle: Clockwise is 90 and Counterclockwise is 270.
     */
    fun rotateImage(filename: String, rotateMode: RotateMode) {
        nRotateImage(filename, rotateMode.angle)
    }

    /**
     * Wraps the message in a NativeError so the log entry carries a throwable with a stack trace.
     */
    @JvmStatic
    fun reportError(message: String) {
        AppLog.e(NativeError(message), message)
    }

    /**
     * Each constant's number is independent of its name (V18 carries 44, for example); only the
     * number is compared with native book versions.
     */
    enum class BookVersion(val bookVersion: Int) {
        V02_One(2),
        V06_Rocketpad(6),
        V18_Marketing_Mad_List_PDF(44),
        V1M_PdfLetter_Marketing_DotGrid1(58),
        V1N_PdfLetter_Marketing_DotGrid2(59),
        V31_MiniEverlast(31),
        V1Q_Panda_Planner_Executive(62),
        V1R_Panda_Planner_Letter(63),
        V1W_Orbit_Executive(68),
        V1X_Orbit_Letter(69),
        Cloud_Card(76),
        Cloud_Card_Green(77),
        VA0_Custom_EverlastExec_College_Letendre(360),
        V900_RocketBoard(900),
        V901_Broadcast(901);

        val value: Int
            get() = bookVersion

        /**
         * Compares only the number, so it can be written as BookVersion.V02_One eq
         * getBookVersion(page).
         */
        infix fun eq(version: Int): Boolean {
            return this.bookVersion == version
        }
    }

    /**
     * Page type codes; value returns the number.
     */
    enum class PageType(val pageType: Int) {
        T03_Tasks(3),
        T04_Weekly_Planner(4),
        T05_Monthly_Calendar(5),
        T06_OKR(6),
        T07_Ideas(7),
        T09_PandaPlanner_AnnualPlanning(9),
        T10_PandaPlanner_Monthly(10),
        T11_PandaPlanner_Goals(11),
        T12_PandaPlanner_Weekly(12),
        T13_PandaPlanner_Daily(13);

        val value: Int
            get() = pageType
    }

    /**
     * Angles passed as-is to nRotateImage.
     */
    enum class RotateMode(val angle: Int) {
        Counterclockwise(270),
        Clockwise(90)
    }

    /**
     * The possible results of getColor.
     */
    enum class Color {
        BLACK,
        BLUE,
        GREEN,
        ORANGE,
        PINK,
        PURPLE,
        RED
    }

    @Keep
    class NativeError(message: String) : IOException(message)
}
