/*
 * Draws a heads-up overlay above the camera preview: outlines of detected notebook pages, corner
 * dots, a fading tap-focus square and a status or error label. Callers feed it through
 * updatePages, which maps page corners from image pixels into view pixels using the scale and
 * offset from configureImageBounds. beginScan, markPending, finishScan and endScanSession toggle
 * flags that decide when the detection list is cleared. A Timer started in initialize posts an
 * invalidate every 100 ms, so onDraw runs continuously, ages out stale outlines and chooses
 * between the status text and a delayed error message. The detections list doubles as the lock for
 * state shared between those callers and the drawing thread; initialize must run before any method
 * that touches the label, paints or previews.
 */
package com.rb.rocketbook.Scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.AppEvent;
import com.rb.rocketbook.Core.AssetReader;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Custom.Layout.PreviewDraweeView;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.Model.Session;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.Native;
import com.rb.rocketbook.Utilities.AnimationUtils2;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.EmulatorUtils;
import compat.ColorResources;

import db.AdvancedSettingsStep;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HudView extends View {
    /**
     * Snapcast orientation-lock choices; value is the string stored in advanced settings under
     * "snapcast_lock_mode", and labelRes is the string resource used to display the choice.
     */
    public enum SnapcastLockMode {
        PORTRAIT("portrait", R.string.slm_portrait),
        LANDSCAPE("landscape", R.string.slm_landscape),
        DISABLED("disabled", R.string.slm_disabled);

        public final int labelRes;
        private final String value;

        SnapcastLockMode(String value, int labelRes) {
            this.value = value;
            this.labelRes = labelRes;
        }

        /**
         * Linear match on the stored string; any value matching none of the three modes falls back
         * to DISABLED, so an unset or unknown setting means no lock.
         */
        private static SnapcastLockMode fromValue(String value) {
            for (SnapcastLockMode mode : values()) {
                if (StringUtils.isEqual(value, mode.value)) {
                    return mode;
                }
            }
            return DISABLED;
        }
    }

    /**
     * One outline to draw: corners holds four x,y pairs in view pixels in drawing order (x0,y0 …
     * x3,y3), and errorCode picks the fill and dot style in onDraw.
     */
    class Detection {
        public float[] corners;
        Native.NotebookPage.ErrorCode errorCode;
    }
    /**
     * Area of the view where the camera image appears; while it is null, onDraw, updatePages,
     * onTapAt and setFocusRect all do nothing.
     */
    private Rect imageBounds = null;
    private RectF focusRect = null;
    private Paint rocketbookPaint;
    private Paint beaconsPaint;
    private Paint movingPaint;
    private Paint movingDotPaint;
    private Paint cornerStrokePaint;
    private Paint scannedPaint;
    private Paint invalidPaint;
    private Paint focusPaint;
    private Paint dashedPaint;
    /**
     * Multipliers from image pixels to view pixels, applied before the imageBounds offset is
     * added.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private Bitmap overlayBitmap;
    /**
     * Guarded by its own monitor, which also protects the message and scan flags below.
     */
    private final List<Detection> detections = new ArrayList<>();
    /**
     * Set by beginScan so the first updatePages of a scan replaces earlier outlines instead of
     * appending to them.
     */
    private boolean clearOnNextUpdate = false;
    private boolean hasPendingResults = false;
    private boolean scanStarted = false;
    private boolean scanEnded = false;
    /**
     * Set by markPending; finishScan clears the outlines only when it is set, and beginScan and
     * endScanSession reset it.
     */
    private boolean pendingClear = false;
    private boolean flipVertically = false;
    private float dotRadius = 1.0f;
    private ScanActivity activity = null;
    private TextView indicatorText = null;
    private PreviewDraweeView frontPreview = null;
    private PreviewDraweeView backPreview = null;
    private EmulatorUtils.OrientationTracker orientationListener;
    /**
     * Reference time onDraw uses to age outlines out once no scan is running.
     */
    private long lastUpdateTime = 0;
    /**
     * Start of the focus square's two-second fade.
     */
    private long lastTapTime = 0;
    /**
     * Moment after which the pending error message may be shown; setErrorMessage places it 1500 ms
     * in the future.
     */
    private long messageTime;
    private String statusText;
    private String errorMessage;
    /**
     * Text last passed to animateMessage, compared so the fade only replays when the text actually
     * changes.
     */
    private String shownMessage;
    private boolean messageActive = false;
    private App scanController = null;
    /**
     * A java.util.Timer cannot be scheduled again after cancel, so initialize can only succeed
     * before the view is first detached.
     */
    private final Timer refreshTimer = new Timer();
    /**
     * Makes checkCameraQuality act only on its first call for this view instance.
     */
    private boolean qualityChecked = false;
    private boolean landscapeLayout;
    /**
     * Error code of the best page from the latest updatePages, used by updateStatus to choose the
     * label text; finishScan sets it to null.
     */
    private Native.NotebookPage.ErrorCode pageErrorCode = Native.NotebookPage.ErrorCode.PAGE_NOT_FOUND;

    /**
     * Last portrait rotation (0 or 180) and last landscape rotation (90 or 270) seen, used when a
     * Snapcast lock overrides the label angle.
     */
    private int portraitRotation = 0;
    private int landscapeRotation = 90;

    private String lookingText;
    private String processingText;
    private String renderingText;

    private final RectF scratchRect = new RectF();
    private final Path outlinePath = new Path();

    public HudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the redraw thread so it no longer posts invalidates once the view has left the
        // window.
        refreshTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Labels are reloaded first so a change of scan mode shows up. Codes map as PAGE_NOT_FOUND to
     * the looking text, EC_NO_ERROR to processing and EC_MOVE_CLOSER to the far-away hint. Any
     * other code, null included, gives a null status, which onDraw hands to showMessage.
     */
    private void updateStatus() {
        refreshLabels();
        if (scanEnded) {
            // keep the rendering message while the scan is finishing
            return;
        }
        // onDraw calls this while already holding the lock; Java monitors are reentrant, so the
        // nested entry does not block.
        synchronized (detections) {
            if (pageErrorCode == Native.NotebookPage.ErrorCode.PAGE_NOT_FOUND) {
                statusText = lookingText;
            } else if (pageErrorCode == Native.NotebookPage.ErrorCode.EC_NO_ERROR) {
                statusText = processingText;
            } else if (pageErrorCode == Native.NotebookPage.ErrorCode.EC_MOVE_CLOSER) {
                statusText = getContext().getString(R.string.page_err_far_away);
            } else {
                statusText = null;
            }
        }
    }

    /**
     * Empty text fades the label out, and non-empty text fades it in with the new words.
     */
    private void showMessage(String text) {
        boolean show = !StringUtils.isEmpty(text);
        animateMessage(show, text);
    }

    /**
     * fillAfter keeps the final alpha once the fade ends, so the label stays shown or hidden.
     * shownMessage records the text even when hiding, which stops onDraw from fading out again on
     * every frame.
     */
    private void animateMessage(boolean visible, String text) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (visible) {
            indicatorText.setText(text);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(duration);
            anim.setFillAfter(true);
            indicatorText.startAnimation(anim);
        } else {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(duration);
            anim.setFillAfter(true);
            indicatorText.startAnimation(anim);
        }
        shownMessage = text;
    }

    private boolean isRocketbookMode() {
        // Reads getCurrentScanMode, while the Snapcast check in resolveRotation reads getScanMode.
        return Session.ScanMode.ROCKETBOOK.isMode(ScanState.getCurrentScanMode());
    }

    /**
     * Rocketbook mode always returns 0. In Snapcast mode a PORTRAIT lock turns 90 or 270 into the
     * last portrait rotation, and a LANDSCAPE lock turns 0 or 180 into the last landscape
     * rotation. For example, with a portrait lock and the device last held at 180, a reading of
     * 270 resolves to 180. Other modes and DISABLED pass the rotation through.
     */
    private int resolveRotation(int rotation) {
        if (isRocketbookMode()) {
            return 0;
        }
        if (Session.ScanMode.SNAPCAST.isMode(ScanState.getScanMode())) {
            SnapcastLockMode lockMode = getSnapcastLockMode();
            switch (rotation) {
                case 90:
                    return lockMode == SnapcastLockMode.PORTRAIT ? portraitRotation : rotation;
                case 270:
                    return lockMode == SnapcastLockMode.PORTRAIT ? portraitRotation : rotation;
                case 0:
                case 180:
                    return lockMode == SnapcastLockMode.LANDSCAPE ? landscapeRotation : rotation;
                default:
                    return rotation;
            }
        }
        return rotation;
    }

    public static Uri toShareUri(Context context, File file) {
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(context, AssetReader.FILE_PROVIDER_AUTHORITY, file);
        } catch (Exception e) {
            AppLog.error("Hud", "shareScan: ", e);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Grants read and write access to every activity that resolves the intent under
     * MATCH_DEFAULT_ONLY, so whichever app the user picks can open the content Uri. When nothing
     * resolves, no grant is made.
     */
    public static void grantUriPermissionsToTargets(Context context, Uri uri, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolvedComponents = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedComponent : resolvedComponents) {
            String packageName = resolvedComponent.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Records the latest rotation in its portrait or landscape slot, then turns the label over 200
     * ms to the angle resolveRotation allows. Values other than the four right angles are not
     * recorded but are still passed on.
     */
    private void onOrientationChanged(int rotation) {
        switch (rotation) {
            case 0:
                portraitRotation = rotation;
                break;
            case 90:
                landscapeRotation = rotation;
                break;
            case 180:
                portraitRotation = rotation;
                break;
            case 270:
                landscapeRotation = rotation;
                break;
            default:
                break;
        }

        AnimationUtils2.rotate(indicatorText, resolveRotation(rotation)).setDuration(200);
    }

    private void refreshLabels() {
        boolean rocketbook = isRocketbookMode();
        lookingText = getContext().getString(
                rocketbook ? R.string.rocketbook_scan_looking_for : R.string.beacons_scan_looking_for);
        processingText = getContext().getString(R.string.scan_processing);
    }

    /**
     * Does nothing for a null preview, a null page or an empty image filename. Otherwise it sizes
     * the preview to the photo dimensions, loads the page image and slides it from the centre
     * toward an edge over one second. Once the slide ends it posts an event to the app.
     */
    public void animatePreview(PageProcessor.Result preview) {
        int lrPadding = (int) getResources().getDimension(R.dimen.image_mover_padding);
        float adjustedWidth = getResources().getDimensionPixelSize(R.dimen.photo_width);
        float adjustedHeight = getResources().getDimension(R.dimen.photo_height);

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        if (preview == null || preview.page == null || StringUtils.isEmpty(preview.page.image_filename)) {
            return;
        }

        for (int idx = 0; idx != 1; idx++) {
            Native.NotebookPage page = preview.page;
            // Only frontPreview is staged here, since idx is 0 for the single pass.
            AppLog.debug("Hud", "Animating " + page.Get("PageNum"));

            // Stage the preview
            PreviewDraweeView target = (idx > 0) ? backPreview : frontPreview;
            target.clearAnimation();
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.width = (int) adjustedWidth;
            params.height = (int) adjustedHeight;
            target.setLayoutParams(params);
            target.setImageURI(Uri.fromFile(new File(page.image_filename)));
            target.setPadding(lrPadding, lrPadding, lrPadding, lrPadding);

            // TranslateAnimation offsets are relative to the preview's layout position at the
            // container's top-left. Example: a 1080×1920 view with a 300×400 photo gives toX=780,
            // centerX=390, toY=1520 and centerY=760. In portrait toY becomes 760, so the preview
            // slides right from x 390 to 780; in landscape it slides down from y 760 to 1520.
            float toX = viewWidth - adjustedWidth;
            float centerX = toX / 2f;
            float toY = viewHeight - adjustedHeight;
            float centerY = toY / 2f;

            // start centered and slide off along one axis only
            if (landscapeLayout) {
                toX = centerX;
            } else {
                toY = centerY;
            }

            Animation anim = new TranslateAnimation(centerX, toX, centerY, toY);
            anim.setDuration(1000);
            final PreviewDraweeView finalTarget = target;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    finalTarget.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The session is looked up from the scan to choose the event: 4002 for a
                    // Snapcast session and 4000 otherwise. Nothing is posted when the scan or
                    // session is missing.
                    finalTarget.setVisibility(GONE);
                    Scan scan = preview.scan;
                    if (scan != null) {
                        Session session = App.getInstance().getDatabase().getSession(scan.session_id);
                        if (session != null) {
                            AppEvent event = Session.ScanMode.SNAPCAST.isMode(session.scan_mode)
                                    ? new AppEvent(4002, scan)
                                    : new AppEvent(4000, scan);
                            scanController.postEvent(event);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            target.startAnimation(anim);
        }
    }

    /**
     * Adds two hidden previews to the texture container and builds every paint. refreshLabels must
     * run before statusText is set, because it fills lookingText. The timer is started last.
     */
    public void initialize(ScanActivity activity) {
        setBackgroundResource(android.R.color.transparent);
        this.activity = activity;
        this.scanController = activity.getApp();
        orientationListener = new EmulatorUtils.OrientationTracker(activity);
        orientationListener.setActivity(this.activity);

        RelativeLayout root = activity.findViewById(R.id.texture_container);

        frontPreview = new PreviewDraweeView(this.activity);
        frontPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frontPreview.setCropToPadding(true);
        frontPreview.setBackgroundResource(2131231152);
        frontPreview.setVisibility(GONE);

        backPreview = new PreviewDraweeView(this.activity);
        backPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backPreview.setCropToPadding(true);
        backPreview.setBackgroundResource(2131231152);
        backPreview.setVisibility(GONE);

        root.addView(frontPreview);
        root.addView(backPreview);

        refreshLabels();
        getContext().getString(R.string.focus_preview);
        renderingText = getContext().getString(R.string.scan_rendering);

        indicatorText = activity.findViewById(R.id.scanning_indicator_text);
        statusText = lookingText;

        // dp sizes become pixels through display density. At density 3 the 2 dp stroke is 6 px,
        // giving dashes of 18 px on and 12 px off.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dash = 2;
        float dashLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dash, dm);

        dashedPaint = new Paint();
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setAlpha(255);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(dashLength);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{3 * dashLength, 2 * dashLength}, 0));
        dashedPaint.setAntiAlias(true);

        int dotSize = 4;
        // Corner dots use a 4 dp radius, ringed by a 1 dp white stroke from cornerStrokePaint.
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSize, dm);

        int dotStroke = 1;
        float dotStrokeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotStroke, dm);

        rocketbookPaint = new Paint();
        int rocketbookColor = ColorResources.getColor(this.activity, R.color.scan_overlay_rocketbook);
        rocketbookPaint.setColor(rocketbookColor);
        rocketbookPaint.setStyle(Paint.Style.FILL);
        rocketbookPaint.setAntiAlias(true);

        beaconsPaint = new Paint();

        int beaconsColor = ColorResources.getColor(this.activity, R.color.scan_overlay_beacons);
        beaconsPaint.setColor(beaconsColor);
        beaconsPaint.setStyle(Paint.Style.FILL);
        beaconsPaint.setAntiAlias(true);

        // Alpha 40 of 255 gives a faint yellow fill for a moving page, while movingDotPaint keeps
        // the dots fully opaque.
        movingPaint = new Paint();
        movingPaint.setColor(Color.YELLOW);
        movingPaint.setAlpha(40);
        movingPaint.setStyle(Paint.Style.FILL);
        movingPaint.setAntiAlias(true);

        movingDotPaint = new Paint();
        movingDotPaint.setColor(Color.YELLOW);
        movingDotPaint.setStyle(Paint.Style.FILL);
        movingDotPaint.setAntiAlias(true);

        cornerStrokePaint = new Paint();
        cornerStrokePaint.setColor(Color.WHITE);
        cornerStrokePaint.setStyle(Paint.Style.STROKE);
        cornerStrokePaint.setStrokeWidth(dotStrokeRadius);
        cornerStrokePaint.setAntiAlias(true);

        // Translucent grey fill for pages already scanned; invalidPaint is fainter still, at alpha
        // 20.
        scannedPaint = new Paint();
        scannedPaint.setColor(Color.GRAY);
        scannedPaint.setAlpha(80);
        scannedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        scannedPaint.setAntiAlias(true);

        invalidPaint = new Paint();
        invalidPaint.setColor(Color.GRAY);
        invalidPaint.setAlpha(20);
        invalidPaint.setStyle(Paint.Style.FILL);
        invalidPaint.setAntiAlias(true);

        int focusStroke = 2;
        float focusStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, focusStroke, dm);
        focusPaint = new Paint();
        focusPaint.setColor(Color.WHITE);
        focusPaint.setAlpha(255);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(focusStrokeWidth);
        focusPaint.setAntiAlias(true);

        // Runs on the Timer thread, so postInvalidate is used, since invalidate may only be called
        // from the UI thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, 100);
    }

    /**
     * Raw tracker orientation passed through the same Rocketbook and Snapcast lock rules as the
     * label.
     */
    public int getDeviceOrientationValue() {
        return resolveRotation(orientationListener.getOrientation());
    }

    SnapcastLockMode getSnapcastLockMode() {
        return SnapcastLockMode.fromValue(AdvancedSettingsStep.getString("snapcast_lock_mode", null));
    }

    public void resetOrientation() {
        orientationListener.refresh();
    }

    /**
     * The first call per view reads P_CHECK_CAMERA_QUALITY, defaulting to true. When it is still
     * true the setting is written false before the capabilities are looked at, so later views stop
     * at the setting check.
     */
    public void checkCameraQuality(boolean canAutofocus, boolean canTorch) {
        if (qualityChecked) {
            return;
        }
        qualityChecked = true;
        if (!AdvancedSettingsStep.getBoolean("P_CHECK_CAMERA_QUALITY", true)) {
            return;
        }

        AdvancedSettingsStep.putBoolean("P_CHECK_CAMERA_QUALITY", false);
        if (canAutofocus && canTorch) {
            return;
        }

        if (!canAutofocus) {
            getContext().getResources().getString(R.string.quality_warning_focus);
        }
        if (!canTorch) {
            getContext().getResources().getString(R.string.quality_warning_flash);
        }
        getContext().getResources().getString(R.string.quality_warning_pick_other_device);
    }

    /**
     * The listener is detached before the tracker is disabled, so no late reading reaches
     * onOrientationChanged.
     */
    public void stopOrientationListener() {
        orientationListener.setListener(null);
        orientationListener.disable();
        AppLog.info("Hud", "OrientationEventListener disabled!");
    }

    public void startOrientationListener() {
        orientationListener.setListener(orientation -> onOrientationChanged(orientation));
        orientationListener.enable();
        AppLog.info("Hud", "OrientationEventListener enabled!");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || imageBounds == null) {
            return;
        }
        if (flipVertically) {
            // Mirrors the canvas about its horizontal centre line, so everything drawn afterwards,
            // including the overlay bitmap, is flipped.
            canvas.scale(1.0f, -1.0f, viewWidth / 2f, viewHeight / 2f);
        }

        // Draw focus rectangle if it exists
        if (focusRect != null) {
            // Alpha fades linearly over 2000 ms. A tap 500 ms ago gives a ratio of 0.75 and an
            // alpha of 191. After two seconds the square is skipped, but focusRect is kept.
            long now = System.currentTimeMillis();
            long timeSinceTap = now - lastTapTime;

            long animationDuration = 2000;
            if (timeSinceTap <= animationDuration) {
                float alphaRatio = 1.0f - (timeSinceTap / (float) animationDuration);
                int alpha = (int) (255 * alphaRatio);
                focusPaint.setAlpha(alpha);
                canvas.drawRect(focusRect, focusPaint);
            }
        }

        synchronized (detections) {
            Paint activePaint = null;
            boolean rocketbookMode = isRocketbookMode();
            int bgRes = rocketbookMode ? 2131231237 : 2131231236;
            indicatorText.setBackgroundResource(bgRes);

            updateStatus();

            // Outlines age only while no scan is running. Past 1 s all are cleared; between 500 ms
            // and 1 s only those without EC_NO_ERROR are removed. Iterating backwards keeps
            // removals from skipping entries.
            long timeSince = System.currentTimeMillis() - lastUpdateTime;
            if (!scanStarted && detections.size() > 0) {
                if (timeSince > 1000) {
                    detections.clear();
                } else if (timeSince > 500) {
                    for (int i = detections.size() - 1; i >= 0; i--) {
                        if (detections.get(i).errorCode != Native.NotebookPage.ErrorCode.EC_NO_ERROR) {
                            detections.remove(i);
                        }
                    }
                }
            }

            for (Detection det : detections) {
                float[] pts = det.corners;

                // Closes the quadrilateral back to its first corner, so the fill covers the whole
                // page outline.
                outlinePath.reset();
                outlinePath.moveTo(pts[0], pts[1]);
                outlinePath.lineTo(pts[2], pts[3]);
                outlinePath.lineTo(pts[4], pts[5]);
                outlinePath.lineTo(pts[6], pts[7]);
                outlinePath.lineTo(pts[0], pts[1]);

                activePaint = rocketbookMode ? rocketbookPaint : beaconsPaint;

                Native.NotebookPage.ErrorCode code = det.errorCode;
                // INVALID_PAGE gets only a faint grey fill, and PAGE_NOT_FOUND draws nothing.
                // Other error codes, such as EC_MOVE_CLOSER, get yellow corner dots with white
                // rings and no fill. Only the three remaining codes reach the switch.
                if (code != Native.NotebookPage.ErrorCode.PAGE_ALREADY_SCANNED
                        && code != Native.NotebookPage.ErrorCode.PAGE_MOVING
                        && code != Native.NotebookPage.ErrorCode.EC_NO_ERROR) {
                    if (code == Native.NotebookPage.ErrorCode.INVALID_PAGE) {
                        canvas.drawPath(outlinePath, invalidPaint);
                        continue;
                    }
                    // other errors only mark the corners
                    if (code != Native.NotebookPage.ErrorCode.PAGE_NOT_FOUND) {
                        for (int i = 0; i < 4; i++) {
                            float dotX = pts[2 * i];
                            float dotY = pts[2 * i + 1];
                            canvas.drawCircle(dotX, dotY, dotRadius, movingDotPaint);
                            canvas.drawCircle(dotX, dotY, dotRadius, cornerStrokePaint);
                        }
                    }
                    continue;
                }

                switch (code) {
                    case EC_NO_ERROR:
                        canvas.drawPath(outlinePath, activePaint);
                        break;
                    case PAGE_ALREADY_SCANNED:
                        canvas.drawPath(outlinePath, scannedPaint);
                        break;
                    case PAGE_MOVING:
                        canvas.drawPath(outlinePath, movingPaint);
                        break;
                    default:
                        break;
                }

                // Corner dots are yellow for a moving page and otherwise in the mode colour, and
                // each gets a white ring on top.
                for (int i = 0; i < 4; i++) {
                    float dotX = pts[2 * i];
                    float dotY = pts[2 * i + 1];

                    if (det.errorCode == Native.NotebookPage.ErrorCode.PAGE_MOVING) {
                        canvas.drawCircle(dotX, dotY, dotRadius, movingDotPaint);
                    } else {
                        canvas.drawCircle(dotX, dotY, dotRadius, activePaint);
                    }

                    canvas.drawCircle(dotX, dotY, dotRadius, cornerStrokePaint);
                }
            }

            // An error waits until messageTime and is shown once, since shownMessage is compared
            // first. Its window ends 2000 ms after messageTime, after which the status text
            // returns on a later frame. Example: set at t=0, shown after t=1500, released after
            // t=3500.
            if (messageActive) {
                long now = System.currentTimeMillis();
                if (now > messageTime && !StringUtils.isEqual(shownMessage, errorMessage)) {
                    showMessage(errorMessage);
                    AppLog.verbose("Hud", "HudErr: msg Showed");
                }
                long dur = ((long) 1000) * 2;
                if (now - messageTime > dur) {
                    messageActive = false;
                }
            } else if (!StringUtils.isEqual(shownMessage, statusText)) {
                showMessage(statusText);
            }
        }

        // Drawn last, at the origin and unscaled, over every outline; the field is read once into
        // a local before the null check.
        Bitmap overlay = overlayBitmap;
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }

    /**
     * When results were received during the scan, lastUpdateTime is set to now, which starts the
     * 500 ms and 1 s aging in onDraw from this moment. Clearing scanStarted is what lets that
     * aging run.
     */
    public void endScanSession() {
        synchronized (detections) {
            if (hasPendingResults) {
                for (Detection page : detections) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (page.errorCode != Native.NotebookPage.ErrorCode.EC_NO_ERROR
                            && page.errorCode != Native.NotebookPage.ErrorCode.PAGE_ALREADY_SCANNED) {
                        continue;
                    }
                    System.currentTimeMillis();
                }
            }
            hasPendingResults = false;
            scanStarted = false;
            pendingClear = false;
        }
    }

    /**
     * Resetting scanEnded lets updateStatus replace the rendering text again, and clearing
     * messageActive lets the next setErrorMessage through.
     */
    public void clearError() {
        synchronized (detections) {
            errorMessage = null;
        }
        AppLog.verbose("Hud", "HudErr: reset");
        messageActive = false;
        scanEnded = false;
    }

    /**
     * A tap is accepted only if a 25 px margin around it lies inside imageBounds. For example,
     * with bounds.left=0 a tap at x=20 is ignored. An accepted tap centres a 100×100 px focus
     * square on the point and restarts its fade.
     */
    public void onTapAt(int x, int y) {
        if (imageBounds != null &&
                x >= 0 && y >= 0 &&
                x - 25 >= imageBounds.left &&
                x + 25 <= imageBounds.right &&
                y - 25 >= imageBounds.top &&
                y + 25 <= imageBounds.bottom) {
            lastTapTime = System.currentTimeMillis();

            int half = 50;
            focusRect = new RectF(x - half, y - half, x + half, y + half);
        }
    }

    /**
     * The status label is updated even when bounds or the best page are missing. Each corner maps
     * as viewX = x·scaleX + left; for example x=100, scaleX=0.5, left=40 gives 90. Every other
     * candidate is marked INVALID_PAGE. GetRectangleCorners must yield at most four points, since
     * a fifth would overrun the eight-slot array and throw ArrayIndexOutOfBoundsException.
     */
    public void updatePages(Native.NotebookPage bestPage, Native.NotebookPage.ErrorCode bestError, List<Native.NotebookPage> allPages) {
        pageErrorCode = bestError;
        updateStatus();

        if (imageBounds == null || bestPage == null) {
            return;
        }

        List<Detection> results = new ArrayList<>();

        if (allPages != null) {
            for (Native.NotebookPage candidate : allPages) {
                Detection candidateResult = new Detection();
                candidateResult.corners = new float[8];
                candidateResult.errorCode = Native.NotebookPage.ErrorCode.INVALID_PAGE;

                int idx = 0;
                for (Native.Point pt : candidate.GetRectangleCorners()) {
                    float mappedX = pt.x * scaleX + imageBounds.left;
                    float mappedY = pt.y * scaleY + imageBounds.top;
                    candidateResult.corners[idx++] = mappedX;
                    candidateResult.corners[idx++] = mappedY;
                }
                results.add(candidateResult);
            }
        }

        // add best page last so it's drawn on top
        Detection primaryResult = new Detection();
        primaryResult.corners = new float[8];
        primaryResult.errorCode = bestError;
        int idx = 0;
        for (Native.Point pt : bestPage.GetRectangleCorners()) {
            float mappedX = pt.x * scaleX + imageBounds.left;
            float mappedY = pt.y * scaleY + imageBounds.top;
            primaryResult.corners[idx++] = mappedX;
            primaryResult.corners[idx++] = mappedY;
        }

        // Outside the first update of a scan, new outlines are appended, and onDraw's aging or a
        // later clear removes them. The best page goes last so it is painted over the candidates.
        synchronized (detections) {
            if (clearOnNextUpdate) {
                detections.clear();
            }
            detections.addAll(results);
            detections.add(primaryResult);
            hasPendingResults = true;
            clearOnNextUpdate = false;
        }
    }

    /**
     * Ignored while a message window is open. A null text keeps the previous error but still opens
     * a new window 1500 ms ahead.
     */
    public void setErrorMessage(String text) {
        if (messageActive) {
            return;
        }

        synchronized (detections) {
            if (text != null) {
                errorMessage = text;
            }
        }
        AppLog.verbose("Hud", "HudErr: msg set");

        int delayMs = 1500;
        messageTime = System.currentTimeMillis() + delayMs;
        messageActive = true;
    }

    public void setFlipVertically(boolean flip) {
        this.flipVertically = flip;
    }

    /**
     * Accepted only when bounds are known and no edge of the rectangle is negative; it restarts
     * the fade like a tap.
     */
    public void setFocusRect(RectF rect) {
        if (imageBounds != null && !(rect.left < 0) && !(rect.top < 0) && !(rect.right < 0) && !(rect.bottom < 0)) {
            lastTapTime = System.currentTimeMillis();
            this.focusRect = rect;
        }
    }

    /**
     * Persists the lock and refreshes the tracker so the label angle is re-evaluated under the new
     * rule.
     */
    void setSnapcastLockMode(SnapcastLockMode mode) {
        AdvancedSettingsStep.putString("snapcast_lock_mode", mode.value);
        orientationListener.refresh();
    }

    /**
     * The landscape flag only chooses the slide axis in animatePreview. bounds and the scales
     * drive corner mapping and tap checks.
     */
    public void configureImageBounds(boolean landscape, float scaleX, float scaleY, Rect bounds) {
        this.landscapeLayout = landscape;
        this.imageBounds = bounds;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setOverlayBitmap(Bitmap overlay) {
        overlayBitmap = overlay;
    }

    public void markPending() {
        synchronized (detections) {
            pendingClear = true;
        }
    }

    /**
     * Clears the outlines only if markPending ran first. scanEnded keeps the rendering text on the
     * label until clearError resets it.
     */
    public void finishScan() {
        synchronized (detections) {
            if (pendingClear) {
                pendingClear = false;
                detections.clear();
            }
            pageErrorCode = null;
            scanEnded = true;
            statusText = renderingText;
        }
    }

    /**
     * Has no effect while a scan is already started, so repeated calls do not discard results
     * gathered so far.
     */
    public void beginScan() {
        synchronized (detections) {
            if (!scanStarted) {
                hasPendingResults = false;
                clearOnNextUpdate = true;
                scanStarted = true;
                pendingClear = false;
            }
        }
    }

    /**
     * Same state reset as endScanSession.
     */
    public void restartScan() {
        endScanSession();
    }
}
