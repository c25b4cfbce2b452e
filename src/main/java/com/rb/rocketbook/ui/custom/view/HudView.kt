/*
 * Draws a camera-preview overlay and animates captured pages out of it. showPages turns a scan
 * result into PageDraw outlines mapped from frame pixels to view pixels. dispatchDraw paints those
 * outlines under the child views, places the loading spinner and adds the focus brackets built
 * from touches. animatePages rebuilds the same outlines, fetches one image per page on a
 * background executor, then flies a framed copy of each image from the page's spot toward a target
 * view and fades it out. Indicator methods post their work to the UI thread and share
 * indicatorScanMode, lastErrorCode and lastTargetRotation. The mapping reads this view's width and
 * height, so it needs a laid-out view.
 */
package com.rb.rocketbook.ui.custom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.store.model.ScanMode

import java.security.InvalidParameterException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sign
import kotlin.math.sqrt

import unnamed.AppLog
import unnamed.DestinationStore
import unnamed.Executors2
import androidx.camera.view.PreviewView.ScaleType
import unnamed.PageDraw
import unnamed.ScanResult
import unnamed.fetch
import unnamed.ScannerViewBinding
import unnamed.StyleableAttrs
import unnamed.TestFeatures
import unnamed.TextAnchor
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.applyDimension
import unnamed.awaitAllResults
import unnamed.drawLabel
import unnamed.launchAll
import unnamed.loadDrawable
import unnamed.positionRelativeTo
import unnamed.readImageBounds
import unnamed.startLoading
import unnamed.stopLoading
import unnamed.toAlpha
import unnamed.toDurationMs

/**
 * Its children are the loading container, the indicator view found through indicatorViewId and the
 * temporary page frames added by animatePages; page outlines are painted beneath all of them.
 */
class HudView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    companion object {
        /**
         * Rotation count that showPages passes to buildPageDraws, so the still outlines get no
         * extra rotation term.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Each flown page fades out over 200 ms, after a 100 ms wait that follows its move.
         */
        private const val ANIM_DURATION_FADE_MS = 200L

        private const val ANIM_FADE_DELAY_MS = 100L

        /**
         * Page i starts i * 50 ms after the first, so three pages start at 0, 50 and 100 ms.
         */
        private const val ANIM_STAGGER_MS = 50L

        /**
         * The flight starts from a box that fits the image's aspect ratio inside 75% of this
         * view's width and height.
         */
        private const val ANIM_GOAL_W = 0.75f

        private const val ANIM_GOAL_H = 0.75f

        /**
         * When the page has no anchor, it flies to a point above the top edge, with a gap of 10%
         * of the view height.
         */
        private const val ANIM_SPAWN_Y_FACTOR = 0.1f

        /**
         * Elevation inputs are 0.05 * i - 0.1 at the start and 0.05 * i + 0.1 at the end, so page
         * 0 goes from -0.1 to 0.1 and each later page sits higher than the one before.
         */
        private const val ANIM_ELEV_BASE = -0.1f

        private const val ANIM_ELEV_INC = 0.05f

        /**
         * Duration shared by the size, rotation and flip animators.
         */
        private const val RESIZE_DURATION = 600L

        private const val RESIZE_DURATION_OBJ = 600L

        /**
         * The vertical move runs 750 ms against 600 ms for the others, so it ends last and sets
         * the length of the resize set that the fade waits for.
         */
        private const val RESIZE_DURATION_OBJ_Y = 750L

        private const val RESIZE_DURATION_OBJ_Z = 600L
    }

    /**
     * Id of the indicator root, read from styled attribute index 1 and looked up again on every
     * indicator update.
     */
    private val indicatorViewId: Int

    /**
     * Latest mode from the setters. updateIndicator ignores calls for any other mode, so an older
     * posted update does nothing after the mode changes; reset reuses this value.
     */
    private var indicatorScanMode: ScanMode? = null

    private var indicatorRotation = 0

    /**
     * Rotation that animateIndicatorRotation last started toward. A request for the same value is
     * ignored, even if that animation was cancelled.
     */
    var lastTargetRotation = 0

    /**
     * Animator of the indicator text's rotation, cancelled before a new one starts so two never
     * fight over the view.
     */
    var rotationAnimator: ObjectAnimator? = null

    /**
     * Id of the view the pages fly into. It is found with findViewById, so it has to be this
     * layout or one of its descendants.
     */
    var targetViewId = 0
    set(value) { field = value }

    private val pendingAnimationCount = AtomicInteger(0)

    /**
     * Outlines that dispatchDraw reads. The setter compares with !=, so equals decides; it redraws
     * only on a change, and postInvalidate can be called off the UI thread.
     */
    private var pageDraws: List<PageDraw>? = null
    set(value) {
        if(field != value) { field = value; postInvalidate() }
    }

    /**
     * Error from the last showPages, which updateIndicator maps to a message; null means no
     * message.
     */
    private var lastErrorCode: NotebookPage.ErrorCode? = null

    /**
     * When true, buildPageDraws mirrors x as sourceWidth - x, adds rotationCount + 180 instead of
     * -rotationCount to the angle and sets flipScale to -1.
     */
    var flipHorizontally = false
    set(value) { field = value }

    /**
     * Focus brackets are drawn only while this is true; the path itself is rebuilt on every
     * intercepted touch.
     */
    private var drawFocus = false
    set(value) {
        if(field != value) { field = value; postInvalidate() }
    }

    /**
     * dispatchDraw turns this into the loading container's alpha, 1 or 0, on each pass.
     */
    private var showLoadingView = false
    set(value) {
        if(field != value) { field = value; postInvalidate() }
    }

    /**
     * buildPageDraws branches on this enum's ordinal, so it has to match how the preview really
     * draws the frame.
     */
    var scaleType: ScaleType = ScaleType.FILL_CENTER
    set(value) { field = value }

    /**
     * Spinner holder. It is created in code and positioned and scaled over the page by
     * dispatchDraw.
     */
    private val loadingContainer: FrameLayout

    private val loadingImage: AppCompatImageView

    private val rocketbookFillPaint: Paint

    private val rocketbookStrokePaint: Paint

    private val beaconsFillPaint: Paint

    private val beaconsStrokePaint: Paint

    private val focusPaint: Paint

    /**
     * Four corner brackets around the last touch point, rewound on every intercepted event.
     */
    private val focusPath = Path()

    private val grayStrokePaint: Paint

    /**
     * Used only in scan debug mode, for pages whose error is EC_QR_NOT_FOUND.
     */
    private val qrNotFoundPaint: Paint

    private val debugDashPaint: Paint

    private val debugTextPaint: Paint

    /**
     * Message resource shown last. updateIndicator touches the text and its visibility only when
     * the new value differs.
     */
    private var lastMessageResId = 0

    init {
        // Base for the page paints: fill plus stroke, with corner rounding on the outline. The
        // stroke copy starts from it, so the fill and the outline share width and rounding.
        val base = Paint().also { it ->
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = applyDimension(3f, type = 1)
            it.pathEffect = CornerPathEffect(applyDimension(3f, type = 1))
            it.isAntiAlias = true
        }
        val stroke = Paint(base).also {
            it.style = Paint.Style.STROKE
        }

        rocketbookFillPaint = Paint(base).also {
            it.color = context.getColor(R.color.primary_brand_400)
            it.alpha = 102f.toAlpha()
        }
        rocketbookStrokePaint =
            Paint(stroke).also { it.color = context.getColor(R.color.primary_brand_400) }

        beaconsFillPaint = Paint(base).also {
            it.color = context.getColor(R.color.beacons_orange)
            it.alpha = 102f.toAlpha()
        }
        beaconsStrokePaint =
            Paint(stroke).also { it.color = context.getColor(R.color.beacons_orange) }

        grayStrokePaint =
            Paint(stroke).also { it.color = Color.GRAY; it.strokeWidth = applyDimension(2f, type = 1) }

        qrNotFoundPaint =
            Paint(stroke).also { it.color = Color.YELLOW; it.strokeWidth = applyDimension(2f, type = 1) }

        debugDashPaint =
            Paint(stroke).also { it.color = Color.WHITE; it.strokeWidth = applyDimension(2f, type = 1); it.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 20f) }

        debugTextPaint =
            Paint().also {
                it.strokeWidth = applyDimension(1f, type = 1)
                it.textSize = applyDimension(14f, type = 2)
                it.isFakeBoldText = true
                it.isAntiAlias = true
            }

        focusPaint =
            Paint().also {
                it.color = Color.WHITE
                it.alpha = 191
                it.style = Paint.Style.STROKE
                it.strokeWidth = applyDimension(2f, type = 1)
                it.isAntiAlias = true
            }

        // Index 0 gives the target id and index 1 the indicator id. getResourceId falls back to
        // getInteger at the same index, so either a reference or a plain integer works; the array
        // is recycled once both are read.
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitchAttrs, 0, 0)
        targetViewId = array.getResourceId(0, array.getInteger(0, targetViewId))
        indicatorViewId = array.getResourceId(1, array.getInteger(1, 0))
        array.recycle()

        loadingContainer = FrameLayout(context)
        loadingImage = AppCompatImageView(context, null).also {
            it.setImageResource(R.drawable.hud_loading_circle)
            loadingContainer.addView(it)
            // Starts invisible; dispatchDraw shows it only while showLoadingView is set.
            loadingContainer.alpha = 0f
        }

        // Index 0 makes it the first child, so it draws under the indicator and under frames that
        // are added later.
        addView(loadingContainer, 0)

        // Starts as a real resource id, which is never 0. The first update that maps to no message
        // (0) therefore still differs and hides the text.
        lastMessageResId = R.string.empty_string
    }

    /**
     * Draw order is focus brackets, then page outlines, then super.dispatchDraw. This keeps the
     * spinner, the indicator and the flying frames above the outlines.
     */
    override fun dispatchDraw(canvas: Canvas) {

        if (drawFocus && !focusPath.isEmpty) {
            canvas.drawPath(focusPath, focusPaint)
        }

        val localPageDraws = pageDraws
        // Set on every pass, before the empty check, so the spinner follows the flag even when
        // there are no pages.
        loadingContainer.alpha = if (showLoadingView) 1f else 0f
        // With null or empty outlines only the children are drawn.
        if (localPageDraws.isNullOrEmpty()) {
            super.dispatchDraw(canvas)
            return
        }

        localPageDraws.forEach { pageDraw ->
            val isMultiPage = localPageDraws.size > 1
            val errorCode = pageDraw.errorCode
            val path = pageDraw.path
            val scanMode = pageDraw.scanMode
            val corners = pageDraw.corners
            val innerBounds = pageDraw.innerBounds

            // Only error-free pages get the translucent fill; pages with an error get just the
            // outline.
            if (errorCode == NotebookPage.ErrorCode.EC_NO_ERROR) {
                canvas.drawPath(
                    path, when (scanMode) {
                        ScanMode.ROCKETBOOK -> rocketbookFillPaint
                        else -> beaconsFillPaint
                    }
                )
            }

            // The yellow outline for QR-not-found appears only with SCAN_DEBUG_MODE. Otherwise the
            // outline color follows the scan mode.
            val pageNotFoundPaint =
                if(TestFeatures.SCAN_DEBUG_MODE.isEnabled() && pageDraw.errorCode == NotebookPage.ErrorCode.EC_QR_NOT_FOUND ) qrNotFoundPaint else when (scanMode) {
                    ScanMode.ROCKETBOOK -> rocketbookStrokePaint
                    else -> beaconsStrokePaint
                }

            canvas.drawPath(path, pageNotFoundPaint)

            // The spinner is placed once per page, so with several pages the last page's pass sets
            // it. The multi-page branch gives the same centered result each time.
            if (showLoadingView) {

                val loadViewWidth = loadingContainer.width.toFloat()
                val loadViewHeight = loadingContainer.height.toFloat()

                // Until the container has been measured its size is 0, and the scale below would
                // divide by zero, so placement waits for a later pass.
                if(loadViewWidth != 0f && loadViewHeight != 0f) {
                    // Single page: with inner bounds 33x33 centered at (500,800) and a 100x100
                    // container, the translation is (450,750) and the scale 0.33. The default
                    // pivot is the view's center, so the shrunk spinner stays centered at
                    // (500,800).
                    loadingContainer.translationX = if (isMultiPage) {
                        // force center
                        (this.width - loadViewWidth) / 2f
                    } else {
                        innerBounds.centerX() - (loadViewWidth / 2f)
                    }
                    loadingContainer.translationY = if (isMultiPage) {
                        (this.height - loadViewHeight) / 2f
                    } else {
                        innerBounds.centerY() - loadViewHeight / 2f
                    }
                    loadingContainer.scaleX = if (isMultiPage) 1f else innerBounds.width() / loadViewWidth
                    loadingContainer.scaleY = if (isMultiPage) 1f else innerBounds.height() / loadViewHeight

                    if(TestFeatures.SCAN_ANIMATION_DEBUG.isEnabled()) {
                        debugDashPaint.also  {
                            canvas.drawRect(innerBounds, it)
                            canvas.drawRect(pageDraw.outerBounds, it)
                            // Debug lines join the TL-TR midpoint to the BR-BL midpoint, and the
                            // TL-BL midpoint to the TR-BR midpoint. Corners are stored as x,y
                            // pairs in the order TL, TR, BR, BL.
                            canvas.drawLine((corners[0]+corners[2])/2f,(corners[1]+corners[3])/2f,(corners[4]+corners[6])/2f,(corners[5]+corners[7])/2f, it)
                            canvas.drawLine((corners[0]+corners[6])/2f,(corners[1]+corners[7])/2f,(corners[2]+corners[4])/2f,(corners[3]+corners[5])/2f, it)
                        }
                    }
                }
            }

            // DEBUG MODE
            if(TestFeatures.SCAN_CORNERS_DEBUG.isEnabled()) {
                // Debug corner dots. The shared text paint is recolored and realigned before each
                // corner, and each label is pushed outward by the dot radius: left or right
                // through the alignment, up or down through the anchor.
                val radius = applyDimension(3f, type = 1)

                debugTextPaint.also { paint ->
                    paint.color = Color.RED
                    paint.textAlign = Paint.Align.RIGHT
                }.also {
                    // TOP LEFT
                    canvas.drawCircle(
                        corners[0],
                        corners[1],
                        radius,
                        it
                    )
                    canvas.drawLabel(
                        "TL",
                        corners[0] - radius,
                        corners[1] - radius,
                        TextAnchor.BOTTOM,
                        it
                    )
                }

                debugTextPaint.also { paint ->
                    paint.color = Color.GREEN
                    paint.textAlign = Paint.Align.LEFT
                }.also {

                    // TOP RIGHT
                    canvas.drawCircle(
                        corners[2],
                        corners[3],
                        radius,
                        it
                    )
                    canvas.drawLabel(
                        "TR",
                        corners[2] + radius,
                        corners[3] - radius,
                        TextAnchor.BOTTOM,
                        it
                    )
                }

                debugTextPaint.also { paint ->
                    paint.color = Color.BLUE
                    paint.textAlign = Paint.Align.LEFT
                }.also {
                    // BOTTOM RIGHT
                    canvas.drawCircle(
                        corners[4],
                        corners[5],
                        radius,
                        it
                    )
                    canvas.drawLabel(
                        "BR",
                        corners[4] + radius,
                        corners[5] + radius,
                        TextAnchor.TOP,
                        it
                    )
                }

                debugTextPaint.also { paint ->
                    paint.color = Color.YELLOW
                    paint.textAlign = Paint.Align.RIGHT
                }.also {
                    // BOTTOM LEFT
                    canvas.drawCircle(
                        corners[6],
                        corners[7],
                        radius,
                        it
                    )
                    canvas.drawLabel(
                        "BL",
                        corners[6] - radius,
                        corners[7] + radius,
                        TextAnchor.TOP,
                        it
                    )
                }
            }
        }

        super.dispatchDraw(canvas)
    }

    /**
     * Clears the outlines, the spinner and the error. The indicator refresh is posted so it runs
     * on the UI thread after these fields are cleared, which hides any error text.
     */
    fun reset() {
        showLoadingView = false
        pageDraws = null
        lastErrorCode = null
        post { indicatorScanMode?.let { updateIndicator(it) } }
    }

    /**
     * Only toggles drawing; the path comes from onInterceptTouchEvent.
     */
    fun showFocus(show: Boolean) {
        drawFocus = show
    }

    /**
     * lastErrorCode is set before the posted updateIndicator runs, so the indicator reads this
     * scan's error. The outlines use rotation count 0.
     */
    fun showPages(candidate: ScanResult, scanError: NotebookPage.ErrorCode?, scanMode: ScanMode, loadingView: Boolean) {
        showLoadingView = loadingView

        pageDraws = buildPageDraws(candidate, scanMode, DEFAULT_INDEX)
        lastErrorCode = scanError

        post { updateIndicator(scanMode) }
    }

    /**
     * Maps each page's corners from frame pixels to view pixels, the way the preview scales the
     * frame under scaleType. It returns null when candidate.pages is null or when every page is
     * PAGE_NOT_FOUND. It needs a laid-out view: with a height of 0 the view aspect below is not
     * finite.
     */
    fun buildPageDraws(candidate: ScanResult, scanMode: ScanMode, rotationCount: Int): ArrayList<PageDraw>? {

        return candidate.pages?.let { pages ->
            ArrayList<PageDraw>().let { list ->
                pages.mapNotNull { page ->
                    if (page.errorCode == NotebookPage.ErrorCode.PAGE_NOT_FOUND) {
                        return@mapNotNull null
                    }
                    val frame = candidate.frame
                    val errorCode = page.errorCode

                    val viewAspect = this.width * 1f/  this.height

                    // At a frame rotation of 90 or 270 the frame is shown turned, so width and
                    // height swap in the aspect ratio and the source size. -90 % 180 is -90, which
                    // is not 0, so it swaps too.
                    val rotationModulo = frame.rotation % 180

                    val frameAspect =
                        if (rotationModulo == 0)
                            (frame.width * 1f / frame.height).toFloat()
                        else
                            (frame.height * 1f / frame.width).toFloat()

                    val sourceWidth =
                        if (rotationModulo == 0)
                            frame.width.toFloat()
                        else
                            frame.height.toFloat()

                    val sourceHeight =
                        if (rotationModulo == 0)
                            frame.height.toFloat()
                        else
                            frame.width.toFloat()

                    // Both sides start as values derived from the aspect ratio, and the when
                    // blocks below replace one or both with the view size. For a 1080x1920 view
                    // (aspect 0.5625) and a frame of aspect 0.75 (source 1080x1440), both start as
                    // 1440.
                    var drawWidth = this.height * frameAspect
                    var drawHeight = this.width / frameAspect

                    // scale types 3..5 fit the whole frame into the view, the others fill the view
                    when (scaleType.ordinal) {
                        // Behaviour is keyed on the ScaleType ordinal, so reordering that enum
                        // changes which modes fit and which fill. When the aspects are equal, both
                        // sides take the view size.
                        3, 4, 5 -> {
                            // In CameraX's PreviewView.ScaleType order, ordinals 3..5 are
                            // FIT_START, FIT_CENTER and FIT_END. In the example, 0.5625 <= 0.75,
                            // so the width becomes 1080 and the height stays 1440: the whole frame
                            // is visible, with bars above and below.
                            if(viewAspect <= frameAspect) {
                                drawWidth = this.width.toFloat()
                            }
                        }

                        else -> {
                            // Fill case for the same example: 0.5625 >= 0.75 is false, so the
                            // width stays 1440 and the next block sets the height to 1920. The
                            // frame overflows the sides.
                            if(viewAspect >= frameAspect) {
                                drawWidth = this.width.toFloat()
                            }
                        }
                    }

                    when (scaleType.ordinal) {
                        3, 4, 5 -> {
                            if(viewAspect >= frameAspect) {
                                drawHeight = this.height.toFloat()
                            }
                        }

                        else -> {
                            if(viewAspect <= frameAspect) {
                                drawHeight = this.height.toFloat()
                            }
                        }
                    }

                    // Fill example: both factors are 1440/1080 = 1920/1440 = 1.333. Fit example:
                    // both are 1.
                    val sxView = drawWidth / sourceWidth
                    val syView = drawHeight / sourceHeight

                    // Fill example: (1080 - 1440) / 2 = -180, so the corners shift left by the
                    // cropped half. Fit center example: offsetDy = (1920 - 1440) / 2 = 240.
                    val offsetDx = (this.width - drawWidth) / 2f

                    // scale type 3 aligns to the top, 5 to the bottom, the rest is centered
                    val offsetDy = when(scaleType.ordinal) {
                        3 -> 0f
                        5 -> this.height - drawHeight
                        else -> (this.height - drawHeight) / 2f
                    }

                    // Four x,y pairs. They are mirrored in source space first, then scaled and
                    // offset in place into view space.
                    val flippedCorners = FloatArray(8)

                    // Mirroring uses the rotated source width, so x = 100 in a 1080-wide source
                    // becomes 980.
                    page.rectangleCorners.forEachIndexed { index, pt ->
                        flippedCorners.set(index * 2, if (flipHorizontally)
                            (sourceWidth - pt.x).toFloat()
                        else
                            pt.x.toFloat()) // for flip

                        flippedCorners.set(index * 2 + 1, pt.y.toFloat() )
                    }

                    flippedCorners.forEachIndexed { index, _ ->
                        if(index % 2 == 0){
                            // x
                            flippedCorners.set(index, flippedCorners[index] * sxView + offsetDx)
                        } else {
                            // y
                            flippedCorners.set(index, flippedCorners[index] * syView + offsetDy)
                        }
                    }

                    // Closed quadrilateral TL → TR → BR → BL. dispatchDraw fills and strokes it.
                    Path().also { path ->
                        path.reset()
                        path.moveTo(flippedCorners[0], flippedCorners[1])
                        path.lineTo(flippedCorners[2], flippedCorners[3])
                        path.lineTo(flippedCorners[4], flippedCorners[5])
                        path.lineTo(flippedCorners[6], flippedCorners[7])
                        path.lineTo(flippedCorners[0], flippedCorners[1])
                        path.close()
                    }.let { path ->

                        val outerBounds = RectF()

                        // shoelace formula over the four corners
                        var area = 0f
                        // Shoelace sum x_i * (y_prev - y_next). For the square
                        // (0,0),(100,0),(100,100),(0,100) the terms are 0, -10000, -10000 and 0,
                        // giving -20000, which is twice the area. abs makes the winding direction
                        // irrelevant.
                        for (i in 0..7 step 2) {
                            val prev = (i + 6) % 8
                            val next = (i + 2) % 8
                            area += flippedCorners[i] * (flippedCorners[prev + 1] - flippedCorners[next + 1])
                        }

                        // Side of the square with the same area as the page: sqrt(20000 * 0.5) =
                        // 100. The outer bounds are this square, centered on the corner average.
                        val side = sqrt(abs(area) * 0.5f)
                        val centerX: Float = (
                                ((flippedCorners[0] + flippedCorners[6]) / 2f) +
                                ((flippedCorners[2] + flippedCorners[4]) / 2f)
                        ) / 2f
                        val centerY: Float = (
                                ((flippedCorners[1] + flippedCorners[3]) / 2f) +
                                ((flippedCorners[5] + flippedCorners[7]) / 2f)
                        ) / 2f
                        val halfSize = side / 2f
                        outerBounds.set(centerX - halfSize, centerY - halfSize,
                            centerX + halfSize, centerY + halfSize)

                        // Inset by (w - 0.33w) / 2 = 0.335w on each side, so a 100-wide outer box
                        // leaves a 33-wide inner box with the same center.
                        val innerBounds = RectF(outerBounds).also {
                            // inner area at 33% of the outer bounds
                            val ow = it.width()
                            val oh = it.height()
                            it.inset(
                                (ow - ow * 0.33f) / 2f,
                                (oh - 0.33f * oh) / 2f
                            )
                        }

                        // center of the TL/TR vs BL/BR edges (for orientation)
                        val midTopX = (flippedCorners[0] + flippedCorners[2]) / 2f
                        val midTopY = (flippedCorners[1] + flippedCorners[3]) / 2f
                        val midBottomX = (flippedCorners[4] + flippedCorners[6]) / 2f
                        val midBottomY = (flippedCorners[5] + flippedCorners[7]) / 2f

                        // Adds 180° when the page reports the barcode at topLeft or topRight.
                        val offsetAngle =
                            if (page["BarcodeDetectedPosition"] in arrayOf("topLeft", "topRight")) 180 else 0

                        // atan2 of the vector from the bottom-edge midpoint to the top-edge
                        // midpoint. With y growing downward, an upright page gives -90°. Plus a
                        // frame rotation of 90, no flip and a count of 0, that is 0°.
                        val rotateAngle = (
                            (
                                Math.toDegrees(
                                    atan2(
                                        y = midTopY - midBottomY,
                                        x = midTopX - midBottomX
                                    ).toDouble()
                                ).toFloat() +
                                frame.rotation +
                                (if(flipHorizontally) {
                                    (rotationCount + 180)
                                } else {
                                    (-rotationCount)
                                }) +
                                offsetAngle
                            ) % 360f
                        ).let {
                            // % keeps the sign, so a negative result is moved into [0, 360): -90
                            // becomes 270.
                            if (it != 0f && it.sign != 360f.sign) it + 360f else it
                        }

                        // The flip scale is -1 when mirrored. animatePages animates scaleX from it
                        // to 1.
                        PageDraw(
                            path,
                            outerBounds,
                            innerBounds,
                            rotateAngle,
                            errorCode,
                            scanMode,
                            flippedCorners,
                            if (flipHorizontally) -1f else 1f
                        )
                    }
                }.let {
                    // The mapped pages go into a new ArrayList. takeIf at the end turns an empty
                    // list into null.
                    list.apply {
                        addAll(it)
                    }

                }
            }
                .takeIf { it.isNotEmpty() }
        }
    }

    /**
     * The spinner animation runs only while attached, so it is started and stopped with the
     * window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadingImage.startLoading()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingImage.stopLoading()
    }

    /**
     * Rebuilds the focus brackets for every intercepted event. A null event leaves the path empty,
     * so nothing is drawn.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {

        focusPath.also { path ->
            path.rewind()

            event?.apply {

                // The box spans 2 * size around the touch point. Each bracket arm is halfSize long
                // and bends over a quarter-curve of radius smallRadius: 64, 16 and 8 before
                // applyDimension.
                val size = applyDimension(32f, type = 1)
                val halfSize = size /2f
                val smallRadius = halfSize/2f

                val left = this.x - size
                val top = this.y - size
                val right = this.x + size
                val bottom = this.y + size

                // The four sub-paths run clockwise from top-left, each from the end of one arm,
                // through the rounded corner, to the end of the other arm.
                path.moveTo(left, top + halfSize)
                path.lineTo(left, top + smallRadius)
                path.quadTo(left, top, left + smallRadius, top)
                path.lineTo(left + halfSize, top)

                path.moveTo(right - halfSize, top)
                path.lineTo(right - smallRadius, top)
                path.quadTo(right, top, right, top + smallRadius)
                path.lineTo(right, top + halfSize)

                path.moveTo(right, bottom - halfSize)
                path.lineTo(right, bottom - smallRadius)
                path.quadTo(right, bottom, right - smallRadius, bottom)
                path.lineTo(right - halfSize, bottom)

                path.moveTo(left + halfSize, bottom)
                path.lineTo(left + smallRadius, bottom)
                path.quadTo(left, bottom, left, bottom - smallRadius)
                path.lineTo(left, bottom - halfSize)
            }
        }

        // The path is rebuilt even while hidden, but a redraw is requested only when the brackets
        // are visible.
        if(drawFocus)
            postInvalidate()

        // Defers to the parent result, so touches still reach the children; the hook only records
        // the position.
        return super.onInterceptTouchEvent(event)
    }

    // ratio of the view width to the width the frame is drawn with
    fun displayScale(frame: Frame): Float {
        // Uses only the fill branch of buildPageDraws and ignores scaleType. For a 1080x1920 view
        // and frame aspect 0.75, drawWidth = 1920 * 0.75 = 1440, so the result is 1080 / 1440 =
        // 0.75.
        val viewAspect = this.width * 1f / this.height
        val rotationModulo = frame.rotation % 180
        val frameAspect =
            (if (rotationModulo == 0) frame.width else frame.height) * 1f /
                (if (rotationModulo == 0) frame.height else frame.width)
        val drawWidth = if (viewAspect >= frameAspect) this.width.toFloat() else this.height * frameAspect
        return this.width / drawWidth
    }

    /**
     * Suspends while the page images are fetched, then builds one staggered animator set per page
     * and starts them together. onComplete is called exactly once: when the last page's flight
     * starts, or at once when that page is skipped, no set is built or the guard fails.
     */
    suspend fun animatePages(candidate: ScanResult, scanMode: ScanMode, fetcher: DestinationStore, rotationCount: Int, onComplete: () -> Unit) {

        val animationSpecs = buildPageDraws(candidate, scanMode, rotationCount)
        val targetView = findViewById<View>(targetViewId)
        val results = candidate.results
        // Bails out when there are no outlines, the target is missing or the result count differs
        // from the outline count. Outline counts drop PAGE_NOT_FOUND pages, so a result list that
        // counts every page fails this check.
        if (animationSpecs.isNullOrEmpty() || targetView == null || results == null || results.size != animationSpecs.size) {
            reset()
            onComplete()
            return
        }

        // After the guard both sizes are equal, so n is that shared count.
        val n = animationSpecs.size.coerceAtLeast(results.size)

        // One fetch per index on the background executor. awaitAllResults suspends until all of
        // them finish, and each result gives the index, the file and whether the page is anchored.
        val fetchTasks = launchAll(Executors2.background, 0 until n) { index ->
            val identifier = results[index]
            fetcher.fetch(index, identifier)
        }
        val fetchResults = fetchTasks.awaitAllResults()

        var completeAttached = false

        // Each result becomes an AnimatorSet, or null when its image cannot be read. Nulls are
        // dropped, so pages with bad images simply do not fly.
        fetchResults.mapNotNull { (i, file, anchored) ->
            val spec = animationSpecs[i]

            // Only the last index carries onComplete, so completion follows the latest-starting
            // page rather than the first.
            val onAnimationStart = if (i == n - 1) {
                onComplete
            } else {
                null
            }

            // A size of 0 in either dimension means the bounds could not be read. The page is
            // logged, with a not-found message when the file is missing, and skipped.
            val img = file.readImageBounds()
            if(img.outWidth == 0 || img.outHeight == 0) {
                // IMAGE ANIMATION ERROR: invalid image width/height
                AppLog.error(
                    InvalidParameterException("hudView"),
                    if (file.exists()) "invalid image size: ${img.outWidth} x ${img.outHeight}" else
                        "invalid image (FILENOTFOUND): $file" )

                null
            } else {

                val scanMode: ScanMode = spec.scanMode
                val rotation: Float = spec.rotation
                val normalizedRectRelToView: RectF = spec.outerBounds

                val rotationSource: Float

                val frameImage: Int

                // The scan mode picks the frame drawable drawn over the image and a border width.
                // Any other mode gets a transparent foreground and no border.
                when (scanMode) {
                    ScanMode.ROCKETBOOK -> {
                        frameImage = R.drawable.image_rocketbook_scan_mover
                        rotationSource = this.applyDimension(1f, type = 1)
                    }

                    ScanMode.BEACONS -> {
                        frameImage = R.drawable.image_beacons_scan_mover
                        rotationSource = this.applyDimension(1f, type = 1)
                    }

                    else -> {
                        frameImage = R.color.transparent
                        rotationSource = 0f
                    }
                }

                val pageImage =
                    AppCompatImageView(context, null).also {
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                        it.setBackgroundResource(R.color.white)
                    }

                // The frame's padding equals the border, so the image is inset by it and the
                // foreground frames it.
                val frame = FrameLayout(context)

                frame.foreground = context.loadDrawable(frameImage)
                frame.addView(pageImage, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                rotationSource.toInt().apply {
                    frame.setPadding(this, this, this, this)
                }

                // View 1080x1920 gives a goal of 810x1440 (aspect 0.5625). An image of 1000x1500
                // (aspect 0.667) is wider, so the height becomes 810 / 0.667 = 1215, giving
                // 810x1215.
                val measuredWidthGoal = this.width * Companion.ANIM_GOAL_W
                val measuredHeightGoal = this.height * Companion.ANIM_GOAL_H
                val goalAspect = measuredWidthGoal / measuredHeightGoal
                val targetAspect = img.outWidth * 1f / img.outHeight

                var goalTargetWidth = measuredWidthGoal
                var goalTargetHeight = measuredHeightGoal
                if (targetAspect > goalAspect) {
                    goalTargetHeight = goalTargetWidth / targetAspect
                } else if (targetAspect < goalAspect) {
                    goalTargetWidth = measuredHeightGoal * targetAspect
                }

                // The target's content area plus the border on both sides, so the image inside the
                // padding matches the content area.
                val overScanResourceWidth: Float = targetView.width - targetView.paddingStart - targetView.paddingEnd + 2f * rotationSource
                var measuredWidthTarget = overScanResourceWidth

                val overScanResourceHeight: Float = targetView.height - targetView.paddingTop - targetView.paddingBottom + 2f * rotationSource
                var measuredHeightTarget = overScanResourceHeight

                val fitAspectRatioWidth = measuredWidthTarget
                val fitAspectRatioHeight = measuredHeightTarget
                val fitPixels = fitAspectRatioWidth / fitAspectRatioHeight
                // Target 200x300 (aspect 0.667) with a square image (aspect 1): the image is
                // wider, so the height becomes 200 and the end size is 200x200.
                if (targetAspect > fitPixels) {
                    measuredHeightTarget = fitAspectRatioWidth / targetAspect
                } else if (targetAspect < fitPixels) {
                    measuredWidthTarget = fitAspectRatioHeight * targetAspect
                }

                val imageAdjustedWidth = fitAspectRatioWidth - measuredWidthTarget
                val imageAdjustedHeight = fitAspectRatioHeight - measuredHeightTarget

                // Half the leftover space plus the target padding centers the image in the target.
                // In the example above that is 50 px down.
                val confidentImageAdjustedWidth = imageAdjustedWidth / 2f + targetView.paddingStart
                val confidentImageAdjustedHeight = imageAdjustedHeight / 2f + targetView.paddingTop

                // Without the feature flag below, the flight starts centered in this view.
                var startX = (this.width - goalTargetWidth) / 2f
                var startY = (this.height - goalTargetHeight) / 2f
                val startZ: Float = this.applyDimension(Companion.ANIM_ELEV_INC * i + Companion.ANIM_ELEV_BASE, type = 1)

                // Anchored pages fly to the target's position relative to this view. Others fly to
                // a point horizontally centered and fully above the top edge.
                val closeBackPoint =
                    if (anchored) {
                        targetView.positionRelativeTo(this)
                    } else {
                        PointF(
                            (this.width - measuredWidthTarget) / 2f,
                            -(this.height * Companion.ANIM_SPAWN_Y_FACTOR + measuredHeightTarget)
                        )
                    }
                // The border is subtracted so the image inside the frame, not the frame's outer
                // edge, lands on the target position.
                val closeBackX = closeBackPoint.x - rotationSource + confidentImageAdjustedWidth
                val closeBackY = closeBackPoint.y - rotationSource + confidentImageAdjustedHeight

                // Ends 0.2 units higher than it starts, before applyDimension, for every page.
                val closeZ: Float = this.applyDimension(Companion.ANIM_ELEV_INC * i + 0.1f, type = 1)

                // the candidate angle closest to zero
                val actualRotationSource =
                    if(TestFeatures.SCAN_ANIMATION_WITH_ROTATION.isEnabled().not()) 0f else listOf(
                        rotation + 360f, rotation, rotation - 360f).minBy { rotationCandidate ->
                        abs(rotationCandidate) }

                // The rotation runs from the source angle to the target's current rotation. A page
                // angle of 270 becomes a source of -90, so the turn is short; without the flag the
                // source is 0.
                val actualRotationTarget = targetView.rotation

                // Keeps the outline's area but takes the image's aspect ratio. An outer box of
                // 300x300 with aspect 0.75 gives height sqrt(120000) ≈ 346.4 and width ≈ 259.8,
                // whose product is 90000.
                if (TestFeatures.SCAN_ANIMATION_FROM_POSITION.isEnabled()) {
                    // start at the page's position, same area with the image's aspect ratio
                    val rectWidth = normalizedRectRelToView.width()
                    goalTargetHeight = sqrt(normalizedRectRelToView.height() * rectWidth / targetAspect)
                    goalTargetWidth = goalTargetHeight * targetAspect

                    startX = normalizedRectRelToView.centerX() - goalTargetWidth / 2f
                    startY = normalizedRectRelToView.centerY() - goalTargetHeight / 2f
                }

                // The frame is added at the start size. Glide loads the file with memory and disk
                // caching off, so the bitmap is decoded fresh from the fetched file.
                this.addView(frame, ConstraintLayout.LayoutParams(goalTargetWidth.toInt(), goalTargetHeight.toInt()))
                Glide.with(pageImage).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.color.white).into(pageImage)

                // The pivot is set once, at the center of the start size, and is not updated while
                // the size animates.
                frame.translationX = startX
                frame.translationY = startY
                frame.translationZ = startZ
                frame.rotation = actualRotationSource
                frame.pivotX = goalTargetWidth / 2f
                frame.pivotY = goalTargetHeight / 2f

                // RESIZE
                val wObjAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(Companion.RESIZE_DURATION)
                    .also { animator ->
                        animator.interpolator = AccelerateDecelerateInterpolator()
                        // Assigning layoutParams again triggers a new layout, so each frame
                        // resizes the view from the start size to the end size.
                        animator.addUpdateListener { update ->
                            val fraction = update.animatedValue as Float
                            frame.layoutParams = frame.layoutParams.also { params ->
                                params.width = (goalTargetWidth + (measuredWidthTarget - goalTargetWidth) * fraction).toInt()
                                params.height = (goalTargetHeight + (measuredHeightTarget - goalTargetHeight) * fraction).toInt()
                            }
                        }
                    }

                // ROTATION
                val rObjAnimator =
                    ObjectAnimator.ofFloat(frame, "rotation", actualRotationSource, actualRotationTarget)
                        .setDuration(Companion.RESIZE_DURATION)
                        .also { it.interpolator = LinearInterpolator() }

                // FLIP
                val fObjAnimator =
                    ObjectAnimator.ofFloat(frame, "scaleX", spec.flipScale, 1f)
                        .setDuration(Companion.RESIZE_DURATION)
                        .also { it.interpolator = LinearInterpolator() }

                // MOVE (X)
                val mObjAnimator =
                    ObjectAnimator.ofFloat(frame, "translationX", startX, closeBackX)
                        .setDuration(Companion.RESIZE_DURATION_OBJ)
                        .also { it.interpolator = AccelerateDecelerateInterpolator() }

                // MOVE (Y)
                val mObjYAnimator =
                    ObjectAnimator.ofFloat(frame, "translationY", startY, closeBackY)
                        .setDuration(Companion.RESIZE_DURATION_OBJ_Y)
                        .also { it.interpolator = AccelerateDecelerateInterpolator() }

                // MOVE (Z)
                val mObjZAnimator =
                    ObjectAnimator.ofFloat(frame, "translationZ", startZ, closeZ)
                        .setDuration(Companion.RESIZE_DURATION_OBJ_Z)
                        .also { it.interpolator = AccelerateDecelerateInterpolator() }

                // Size, rotation, flip and movement play together. Its start callback fires after
                // this page's stagger delay, which is when onComplete runs for the last page.
                val animatorSetResize = AnimatorSet().also { set ->
                    set.playTogether(wObjAnimator, rObjAnimator, fObjAnimator, mObjAnimator, mObjYAnimator, mObjZAnimator)
                    set.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            onAnimationStart?.invoke()
                        }
                    })
                }

                // Fades out after the resize set, then removes the frame, so no page view stays in
                // the layout after its animation.
                val animatorSetFade = ObjectAnimator.ofFloat(frame, "alpha", 1f, 0f).also {
                    it.startDelay = Companion.ANIM_FADE_DELAY_MS
                    it.duration = Companion.ANIM_DURATION_FADE_MS
                    it.interpolator = LinearInterpolator()
                }.also {
                    it.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeView(frame)
                        }
                    })
                }

                pendingAnimationCount.incrementAndGet()
                // Records that the last page's set will call onComplete, so it is not called a
                // second time below.
                if (onAnimationStart != null) completeAttached = true

                // Resize, then fade, delayed by i * 50 ms so pages leave one after another.
                AnimatorSet().also {
                    it.playSequentially(
                        animatorSetResize,
                        animatorSetFade
                    )
                    it.startDelay = (i * Companion.ANIM_STAGGER_MS).toLong()
                }
            }

        }.also { animatorSets ->

            reset()

            // Every page was skipped, so completion is reported at once. The outlines were already
            // cleared by reset.
            if (animatorSets.isEmpty()) {
                onComplete()
            } else {
                // Starts every page together; their own start delays do the staggering.
                AnimatorSet().apply {
                    playTogether(animatorSets)
                }.also {
                    it.start()
                }
                // The last index had no readable image, so no set carries onComplete and it runs
                // right after start.
                if (!completeAttached) onComplete()
            }
        }
    }

    /**
     * Only sets the flag; dispatchDraw positions the spinner once pages exist.
     */
    fun showLoading() {
        showLoadingView = true
    }

    /**
     * Stores the mode and orientation first, so the posted update passes the mode check. It then
     * refreshes the text and background and turns the indicator.
     */
    fun setIndicator(scanMode: ScanMode, imageOrientation: Int) {
        indicatorScanMode = scanMode
        indicatorRotation = imageOrientation
        post {
            updateIndicator(scanMode)
            animateIndicatorRotation(imageOrientation)
        }
    }

    /**
     * Posted so the rotation animator starts on the UI thread.
     */
    fun setIndicatorRotation(imageOrientation: Int) {
        indicatorRotation = imageOrientation
        post { animateIndicatorRotation(imageOrientation) }
    }

    /**
     * Storing the mode before posting lets the posted update pass its mode check; an update for an
     * older mode returns early.
     */
    fun setIndicatorScanMode(scanMode: ScanMode) {
        indicatorScanMode = scanMode
        post { updateIndicator(scanMode) }
    }

    /**
     * Stores only the id, so the view needs one and must sit inside this layout to be found in
     * animatePages.
     */
    fun setTargetView(view: View){
        targetViewId = view.id
    }

    /**
     * Maps lastErrorCode to a message. PAGE_NOT_FOUND gets the mode's "looking for" text, moving
     * too far or too fast gets its own text, and anything else, or null, gets 0. The indicator is
     * hidden when the result is 0.
     */
    fun updateIndicator(scanMode: ScanMode) {
        if (scanMode != indicatorScanMode) return

        findViewById<View>(indicatorViewId)?.let { indicatorRoot ->

            ScannerViewBinding.bind(indicatorRoot).also { indicatorBinding ->

                (indicatorBinding.bindings as AppCompatTextView).apply {

                    val textVisible = (lastErrorCode?.let { errorCode ->
                        when(errorCode) {
                            NotebookPage.ErrorCode.PAGE_NOT_FOUND            -> {
                                if (scanMode == ScanMode.ROCKETBOOK)
                                    R.string.rocketbook_scan_looking_for
                                else
                                    R.string.beacons_scan_looking_for
                            }
                            NotebookPage.ErrorCode.EC_MOVE_CLOSER            -> R.string.page_err_far_away
                            NotebookPage.ErrorCode.PAGE_MOVING               -> R.string.page_err_motion_exceeded
                            else                                             -> 0
                        }
                    } ?: 0)

                    // handle error case
                    if(textVisible != lastMessageResId) {
                        // Text and visibility change only when the message changes, so repeated
                        // scans with the same error do not reset the view.
                        lastMessageResId = textVisible
                        visibility = if (textVisible != 0) View.VISIBLE else View.GONE

                        if(textVisible != 0) {
                            setText(textVisible)
                        }
                    }

                    // The background is reapplied on every call, even when the message is
                    // unchanged.
                    setBackgroundResource(
                        when (scanMode) {
                            ScanMode.ROCKETBOOK -> R.drawable.circular_rocketbook_green
                            ScanMode.BEACONS    -> R.drawable.circular_beacons_orange
                            else                -> R.drawable.circular_bg_primary
                        }
                    )

                }
            }
        }
    }

    /**
     * Turns the indicator text to the new orientation along the shorter way round, with time
     * proportional to the angle. The view is found again on each call, and nothing happens when it
     * is missing.
     */
    fun animateIndicatorRotation(newRotation: Int) {

        findViewById<View>(indicatorViewId)?.let { indicatorRoot ->

            ScannerViewBinding.bind(indicatorRoot).also { it ->

                (it.bindings as AppCompatTextView).also { textView ->

                    if (newRotation != lastTargetRotation) {
                        lastTargetRotation = newRotation
                        // The running animation is cancelled, and the next one starts from
                        // wherever the view stopped.
                        rotationAnimator?.cancel()

                        // A 90° turn takes config_shortAnimTime; other angles scale linearly from
                        // that.
                        val duration = resources.getInteger(
                            android.R.integer.config_shortAnimTime
                        )

                        (textView.rotation % 360f).let { rotationDegrees ->
                            if (rotationDegrees != 0f && rotationDegrees.sign != 360f.sign) rotationDegrees + 360f else rotationDegrees
                        }.let { currentRotation ->

                            // nearest equivalent of the new rotation
                            val targetRotation = listOf(
                                newRotation + 360,
                                newRotation,
                                newRotation - 360,
                            )
                                .minBy { candidateRotation ->
                                    abs(candidateRotation - currentRotation)
                                }
                                .toFloat()

                            (abs(targetRotation - currentRotation) / 90f * duration)
                                .let { timeToRotateQuadrant ->

                                    ObjectAnimator.ofFloat(
                                        textView,
                                        "rotation",
                                        currentRotation,
                                        targetRotation
                                    ).apply {

                                        interpolator = LinearInterpolator()
                                        // From 350 to a new rotation of 0, the candidates are 360,
                                        // 0 and -360. 360 is 10° away, so the turn lasts 10/90 of
                                        // the short time. The next call reads 360 % 360 = 0 as the
                                        // current rotation.
                                        this.duration = timeToRotateQuadrant.toDurationMs()
                                        start()
                                        rotationAnimator = this

                                    }
                                }
                        }
                    }
                }
            }
        }
    }
}
