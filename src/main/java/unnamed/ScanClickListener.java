/*
 * Handles clicks for several scan-screen controls in one listener, choosing the behavior by the
 * action code given at construction. Depending on the code, it starts a scan task, switches the
 * image-analysis format, flips between front and rear camera and reports the switch, toggles the
 * torch, exits the scan, opens a quick preview, or otherwise proceeds with the scan. Every camera
 * branch checks that the activity's cameraHandler is set and throws an uninitialized-property
 * error if it is not.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import com.rb.rocketbook.camera.CameraXHandler;

import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.ui.preview.PreviewActivity;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ScanClickListener implements View.OnClickListener {

    /**
     * Fixed per listener; the codes 2, 5 to 9 and any other unmatched value fall through to the
     * default branch.
     */
    public final int action;
    public final ScanActivity activity;

    public ScanClickListener(ScanActivity scanActivity, int action) {
        this.action = action;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ScanActivity scanActivity = this.activity;
        switch (action) {
            case 0:
                scanActivity.runTask(true, new ScanActivityTask(scanActivity, null, 2));
                return;
            case 1: {
                CameraXHandler cameraHandler = scanActivity.cameraHandler;
                if (cameraHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraHandler");
                    throw null;
                }
                Pair formatPair;
                // Toggles between two formats: a current value of 1 becomes 2 with the label
                // RGBA_8888, and 2 or any other value becomes 1 with the label YUV_420_888.
                if (cameraHandler.getImageAnalysisOutputFormat() == 1) {
                    formatPair = new Pair(2, "RGBA_8888");
                } else {
                    formatPair = new Pair(1, "YUV_420_888");
                }
                int intValue = ((Number) formatPair.getFirst()).intValue();
                String formatName = (String) formatPair.getSecond();
                CameraXHandler currentHandler = scanActivity.cameraHandler;
                if (currentHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraHandler");
                    throw null;
                }
                currentHandler.setImageAnalysisOutputFormat(intValue);
                ViewBinding binding = scanActivity.binding;
                ((ScanActivityBinding) binding).formatLabel.setText(formatName);
                return;
            }
            case 3: {
                CameraXHandler cameraHandler = scanActivity.cameraHandler;
                if (cameraHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraHandler");
                    throw null;
                }
                // The camera is flipped first, so the analytics event below reports the camera now
                // in use.
                cameraHandler.setFrontCamera(!cameraHandler.isFrontCamera());
                AnalyticsReporter reporter = scanActivity.getAnalytics();
                // A missing scan_extractMode preference is read as -1 before fromCode maps it to a
                // mode.
                ScanMode fromCode = ScanMode.Companion.fromCode(scanActivity.getPreferenceStore().getPreferences().getInt("scan_extractMode", -1));
                CameraXHandler currentHandler = scanActivity.cameraHandler;
                if (currentHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraHandler");
                    throw null;
                }
                boolean frontCamera = currentHandler.isFrontCamera();
                AnalyticsProvider analyticsProvider = AnalyticsProvider.Mixpanel;
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                String modeName = scanActivity.getString(fromCode.getValuesRes());
                AnalyticsProvider allProviders = AnalyticsProvider.All;
                // The properties are tagged for all providers, while the event itself is tracked
                // on Mixpanel only.
                analyticsEvent.add("Snapcast_Mode", modeName, allProviders);
                analyticsEvent.add("Camera", frontCamera ? "Front Camera" : "Rear Camera", allProviders);
                reporter.track("Snapcast_Switch", analyticsEvent, analyticsProvider);
                return;
            }
            case 4: {
                // The new state is written to preferences first. The camera then gets isTorchEnabled
                // read back after that write, not the local toggle.
                boolean torchEnabled = !scanActivity.isTorchEnabled();
                scanActivity.getPreferenceStore().getPreferences().edit().putBoolean("cameraTorchEnabled", torchEnabled).apply();
                CameraXHandler cameraHandler = scanActivity.cameraHandler;
                if (cameraHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraHandler");
                    throw null;
                }
                boolean enabled = scanActivity.isTorchEnabled();
                // The torch changes once the camera controller is ready.
                cameraHandler.setTorchEnabled(enabled);
                return;
            }
            case 10:
                scanActivity.exitScan(true);
                return;
            case 11:
                // Both the quick check and the default branch do nothing until the activity
                // reports that it is ready.
                if (scanActivity.isReady()) {
                    scanActivity.getAnalytics().track("Quick_Check_Clicked", null, AnalyticsProvider.Mixpanel);
                    Intent intent = new Intent(scanActivity, PreviewActivity.class);
                    // The job receives the activity and this intent with its quick extra set to
                    // true.
                    intent.putExtra("quick", true);
                    scanActivity.runTask(true, new DocumentCreationJob(scanActivity, intent, null));
                }
                return;
            default:
                if (scanActivity.isReady()) {
                    scanActivity.proceedWithScan();
                }
                return;
        }
    }
}
