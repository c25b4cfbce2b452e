/*
 * Turns a picture file into saved pages, or reapplies the activity's scan mode. Mode 0 decodes the
 * file into a bitmap frame and runs the activity's processor on it. It then works out the display
 * rotation and the worst page error, and shows the result on the HUD. Next it saves the pages by
 * blocking on an IO context, records analytics for each saved page, starts a follow-up
 * continuation and clears the activity's takingPicture flag. Any other mode reapplies the
 * activity's current scan mode.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.rb.rocketbook.R;
import com.rb.rocketbook.common.BitmapFrame;
import com.rb.rocketbook.common.Frame;
import com.rb.rocketbook.common.NotebookPage;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.ui.custom.view.HudView;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.viewbinding.ViewBinding;

/**
 * The roles of the merged ScanCallback whose classes do not compile yet, moved here verbatim
 * (modes 0 and the default); they go back when their classes compile.
 * Callback shared by several activity actions, selected by mode: 0 handles a captured picture
 * file, 1 counts down a finished task, 2 runs a scan task, and any other value reapplies the
 * current scan mode.
 */
public final class ScanCallbackPendingRoles implements Function1 {
    /**
     * Picks the branch in invoke: 0 expects a File argument, and every other value expects a
     * BackCallbackOwner.
     */
    public final int mode;
    public final ScanActivity activity;

    public ScanCallbackPendingRoles(ScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast of obj depends on the mode, so an argument of the wrong type fails with a
        // ClassCastException.
        switch (this.mode) {
            case 0:
                File file = (File) obj;
                uy8 sharedLazy = ScanActivity.sharedLazy;
                file.getClass();
                ScanActivity scanActivity = this.activity;
                ViewBinding viewBinding = scanActivity.binding;
                // With no binding, the whole capture handling is skipped and Unit is still
                // returned.
                if (viewBinding != null) {
                    ScanActivityBinding binding = (ScanActivityBinding) viewBinding;
                    HudView hudView = binding.hudView;
                    ScanMode startMode = scanActivity.getStartMode();
                    TaskTracker taskTracker = scanActivity.taskTracker;
                    ScanMode scanMode = scanActivity.getScanMode();
                    // Snapcast is decided from the start mode, not from the current scan mode.
                    boolean snapcast = startMode == ScanMode.SNAPCAST;
                    scanMode.getClass();
                    Bitmap bitmap = PreferencesSerializer.decodeRotatedBitmap(file, 6);
                    Objects.requireNonNull(bitmap);
                    BitmapFrame bitmapFrame = new BitmapFrame(bitmap);
                    // The EXIF orientation is read from the file itself and paired with the
                    // decoded frame's bitmap.
                    OrientedBitmap orientedBitmap = new OrientedBitmap(bitmapFrame.bitmap, ProtoJsonUtils.getExifOrientation(file));
                    FramePreparer.prepare(bitmapFrame, orientedBitmap, scanMode);
                    bitmapFrame.setFormat(Frame.DataFormat.ImageFormat_ANDROID_BITMAP);
                    // The HUD's scale for this frame is passed on to processHighQuality.
                    float scale = hudView.computeScale(bitmapFrame);
                    PageScanner pageScanner = scanActivity.processor;
                    // The processor must be set before a capture reaches this callback; otherwise
                    // this branch throws instead of scanning.
                    if (pageScanner == null) {
                        do9.F0("processor");
                        throw null;
                    }
                    ScanResult scanResult = pageScanner.processHighQuality(bitmapFrame, startMode, scanMode, scanActivity.taskTracker, scale, snapcast);
                    int positionFromOrientation = ScanActivity.computeRotation(scanActivity, startMode, scanMode, 0, 4);
                    if (!hudView.getFlipHorizontally()) {
                        // floor modulo of the negated rotation, giving a value in [0, 360)
                        int remainder = -positionFromOrientation % 360;
                        // A branch-free floor modulo for a negative remainder. Rotation 90 gives
                        // remainder -90; both sides of the AND are negative, so the shift yields
                        // -1, the mask adds 360, and the result is 270. Rotation 0 gives 0, and
                        // 270 gives 90. When the HUD flips horizontally, the rotation is used
                        // unnegated.
                        positionFromOrientation = remainder + (((remainder ^ 360) & (-remainder | remainder)) >> 31 & 360);
                    }
                    // Snapcast keeps only the first page. A null or empty page list leaves pages
                    // null, which then reports PAGE_NOT_FOUND.
                    if (snapcast) {
                        List snapcastPages = (List) scanResult.pages;
                        NotebookPage notebookPage;
                        List list;
                        if (snapcastPages == null || (notebookPage = (NotebookPage) CollectionUtils.firstOrNull(snapcastPages)) == null) {
                            list = null;
                        } else {
                            list = CoroutineUtils.listOf(notebookPage);
                        }
                        scanResult.pages = list;
                    }
                    NotebookPage.ErrorCode errorCode;
                    List pages = (List) scanResult.pages;
                    // No page found takes precedence over any per-page error.
                    if (pages == null || pages.isEmpty()) {
                        errorCode = NotebookPage.ErrorCode.PAGE_NOT_FOUND;
                    } else {
                        List resultPages = (List) scanResult.pages;
                        if (resultPages != null) {
                            ArrayList errorCodes = new ArrayList();
                            for (Object item : resultPages) {
                                NotebookPage.ErrorCode pageError = ((NotebookPage) item).getErrorCode();
                                if (pageError != null) {
                                    errorCodes.add(pageError);
                                }
                            }
                            // pick the greatest error code of all pages
                            Iterator iterator = errorCodes.iterator();
                            if (iterator.hasNext()) {
                                Object worst = iterator.next();
                                while (iterator.hasNext()) {
                                    Object candidate = iterator.next();
                                    NotebookPage.ErrorCode candidateCode = (NotebookPage.ErrorCode) candidate;
                                    NotebookPage.ErrorCode worstCode = (NotebookPage.ErrorCode) worst;
                                    worstCode.getClass();
                                    candidateCode.getClass();
                                    // Enum compareTo follows declaration order, so the constant
                                    // declared latest wins; on a tie the earlier page's code is
                                    // kept.
                                    if (((Comparable) worstCode).compareTo(candidateCode) < 0) {
                                        worst = candidate;
                                    }
                                }
                                errorCode = (NotebookPage.ErrorCode) worst;
                            } else {
                                // Pages exist but none carries an error code, so the HUD gets a
                                // null code.
                                errorCode = null;
                            }
                        } else {
                            errorCode = null;
                        }
                    }
                    Logger2.instance.debug("onTakePicture: " + errorCode);
                    hudView.showPages(scanResult, errorCode, scanMode, true);
                    Resources resources = scanActivity.getResources();
                    resources.getClass();
                    PreferenceStore preferenceStore = scanActivity.getPreferenceStore();
                    String stitchingKey = resources.getString(R.string.pref_key_planner_stitching_enabled);
                    stitchingKey.getClass();
                    // The stitching flag comes from the preference, falling back to the resource
                    // default when it is unset.
                    boolean stitchingEnabled = preferenceStore.getBoolean(stitchingKey, resources.getBoolean(R.bool.pref_default_panda_planner_stitching_enabled));
                    // Marks that saving is in progress before the blocking save below starts.
                    scanActivity.savingPages.set(true);
                    CoroutineContextType defaultContext = ConfigDefaults.defaultContext;
                    // Blocks the calling thread until ScanPagesContinuation finishes on the IO
                    // context; its result is the list of saved pages, which drives the analytics
                    // and the follow-up continuation.
                    List<Page> savedPages = (List) CoroutineLauncher.runBlocking(CoroutineContexts.io, new ScanPagesContinuation(scanActivity, scanResult, startMode, positionFromOrientation, stitchingEnabled, null));
                    for (Page page : savedPages) {
                        // Records one analytics entry per saved page, each with the timings
                        // collected at that moment.
                        scanActivity.getScanAnalytics().recordPage(page, taskTracker.collectTimings());
                    }
                    scanActivity.updateState(true, false);
                    ScanStateSaveContinuation scanStateSaveContinuation = new ScanStateSaveContinuation(binding, scanResult, scanMode, scanActivity, positionFromOrientation, savedPages, null);
                    // The state-save continuation is handed on together with the RESUMED state.
                    // When it completes, ActivityCallbacks with action 28 runs.
                    do9.h0(scanActivity, LifecycleState.RESUMED, scanStateSaveContinuation).invokeOnCompletion(new ActivityCallbacks(scanActivity, 28));
                    taskTracker.stopTiming(ProcessStage.CaptureScan);
                    scanActivity.updateState(true, false);
                    scanActivity.captureNotifier.notifyCaptured();
                    if (scanActivity.getDiagnostics().isEnabled()) {
                        String report = scanActivity.getDiagnostics().getReport();
                        // The diagnostics report is logged through a RuntimeException so that it
                        // is recorded as an error with a stack trace.
                        Logger2.instance.e(new RuntimeException(report), "takePicture success: ".concat(report));
                    }
                    // Cleared only at the very end, after the pages are saved and the capture is
                    // notified.
                    scanActivity.takingPicture.set(false);
                }
                return Unit.INSTANCE;
            default:
                BackCallbackOwner modeCallbackOwner = (BackCallbackOwner) obj;
                uy8 sharedLazyForMode = ScanActivity.sharedLazy;
                modeCallbackOwner.getClass();
                // The argument is only null-checked. The activity's current scan mode is applied
                // again as it stands.
                this.activity.applyScanMode(this.activity.getScanMode());
                return Unit.INSTANCE;
        }
    }
}
