package unnamed;

import android.content.Intent;
import android.view.View;

import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.ui.preview.PreviewActivity;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.Pair;

/**
 * The roles of the merged ScanClickListener whose classes do not compile yet, moved here verbatim
 * (actions 0 to 9); they go back when their classes compile.
 * One listener type serves several views. The action value picks the behaviour, and any value
 * outside 0 to 11 falls to the default branch, which proceeds with the scan.
 */
public final class ScanClickListenerPendingRoles implements View.OnClickListener {

    public final int action;
    public final ScanActivity activity;

    public ScanClickListenerPendingRoles(ScanActivity scanActivity, int action) {
        this.action = action;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ScanActivity scanActivity = this.activity;
        switch (action) {
            case 0:
                scanActivity.launchTask(true, new ScanActivityTask(scanActivity, null, 2));
                return;
            case 1: {
                // cameraHandler is checked before every use. If it is still unset, this throws
                // rather than continuing with a null handler.
                ScanCameraHelper scanCameraHelper = scanActivity.cameraHandler;
                if (scanCameraHelper == null) {
                    KotlinChecks.throwUninitializedProperty("cameraHandler");
                    throw null;
                }
                Pair formatPair;
                // Toggles the analysis format. When the current format is 1 it switches to 2
                // (RGBA_8888), otherwise to 1 (YUV_420_888), and the label shows the new format's
                // name.
                if (scanCameraHelper.controller.getImageAnalysisOutputImageFormat() == 1) {
                    formatPair = new Pair(2, "RGBA_8888");
                } else {
                    formatPair = new Pair(1, "YUV_420_888");
                }
                int intValue = ((Number) formatPair.first).intValue();
                String str = (String) formatPair.second;
                ScanCameraHelper scanCameraHelper2 = scanActivity.cameraHandler;
                if (scanCameraHelper2 == null) {
                    KotlinChecks.throwUninitializedProperty("cameraHandler");
                    throw null;
                }
                scanCameraHelper2.controller.setImageAnalysisOutputImageFormat(intValue);
                LayoutBinding binding = scanActivity.binding;
                ((ScanLayoutBinding) binding).formatLabel.setText(str);
                return;
            }
            case 2:
                scanActivity.applyCaptureMode(scanActivity.getCaptureMode());
                return;
            case 3: {
                ScanCameraHelper scanCameraHelper3 = scanActivity.cameraHandler;
                if (scanCameraHelper3 == null) {
                    KotlinChecks.throwUninitializedProperty("cameraHandler");
                    throw null;
                }
                // isFrontCamera is read again after setFrontCamera, so the event reports the value
                // seen after the switch.
                scanActivity.setFrontCamera(!scanCameraHelper3.isFrontCamera());
                AnalyticsReporter reporter = scanActivity.getAnalytics();
                // When scan_extractMode was never stored, fromCode receives -1.
                ScanMode fromCode = ScanMode.Companion.fromCode(scanActivity.getPreferences().getSharedPreferences().getInt("scan_extractMode", -1));
                ScanCameraHelper scanCameraHelper4 = scanActivity.cameraHandler;
                if (scanCameraHelper4 == null) {
                    KotlinChecks.throwUninitializedProperty("cameraHandler");
                    throw null;
                }
                boolean frontCamera = scanCameraHelper4.isFrontCamera();
                AnalyticsProvider analyticsProvider = AnalyticsProvider.Mixpanel;
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                String modeName = reporter.resolveString(fromCode.getValuesRes());
                // The properties are tagged for all providers, but the event itself is tracked
                // only with the Mixpanel provider.
                AnalyticsProvider analyticsProvider2 = AnalyticsProvider.All;
                analyticsEvent.put("Snapcast_Mode", modeName, analyticsProvider2);
                analyticsEvent.put("Camera", frontCamera ? "Front Camera" : "Rear Camera", analyticsProvider2);
                Unit unit = Unit.INSTANCE;
                reporter.track("Snapcast_Switch", analyticsEvent, analyticsProvider);
                return;
            }
            case 4: {
                // The new state is written to preferences first. The task then gets isTorchEnabled
                // read back after that write, not the local toggle.
                boolean torchEnabled = !scanActivity.isTorchEnabled();
                PreferenceUtils.putBoolean(scanActivity.getPreferences(), "cameraTorchEnabled", torchEnabled);
                ScanCameraHelper scanCameraHelper5 = scanActivity.cameraHandler;
                if (scanCameraHelper5 == null) {
                    KotlinChecks.throwUninitializedProperty("cameraHandler");
                    throw null;
                }
                boolean enabled = scanActivity.isTorchEnabled();
                androidx.camera.view.a controller = scanCameraHelper5.controller;
                CameraTask task = new CameraTask(5, scanCameraHelper5, enabled);
                // Queue the torch change on the controller, then let it process pending work.
                LinkedList pending = controller.b;
                synchronized (pending) {
                    pending.add(task);
                }
                controller.d();
                return;
            }
            case 5:
                ScanActivity.onActionClick(scanActivity);
                return;
            case 6:
                scanActivity.handleMenuClick();
                return;
            case 7:
                scanActivity.handleBackClick();
                return;
            case 8:
                // Actions 6 and 8 both go to the menu handler.
                scanActivity.handleMenuClick();
                return;
            case 9:
                ScanActivity.onSecondaryActionClick(scanActivity);
                return;
            default:
                // Action 11 (the quick check) and the default (proceed) are back in ScanClickListener.
                return;
        }
    }
}
