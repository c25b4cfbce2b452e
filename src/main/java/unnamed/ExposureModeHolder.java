/*
 * Holds either a camera-side exposure setup (kind 1) or a plain value with a fall-through flag
 * (kind 0), and toString reports whichever form the constructor chose. The camera constructor adds
 * an ExposureCaptureListener to the pending capture request listeners only when
 * supportsExposureMode finds mode 6 among the camera's available auto-exposure modes.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

public final class ExposureModeHolder {

    public final Object value;

    public final int kind;

    public boolean fallThrough;

    public ExposureModeHolder(ListenerRegistry mPendingCaptureRequestListeners, hv0 mCameraCharacteristics, CameraWorkarounds mCameraQuirks) {
        this.kind = 1;
        new AtomicInteger(-1);
        this.value = new Object();
        boolean supported = supportsExposureMode(mCameraCharacteristics);
        new MutableValue(Integer.valueOf(-1));
        ExposureCaptureListener listener = new ExposureCaptureListener();
        if (supported) {
            mPendingCaptureRequestListeners.add(listener);
        }
    }

    public ExposureModeHolder(Object value, boolean fallThrough) {
        this.kind = 0;
        this.value = value;
        this.fallThrough = fallThrough;
    }

    /**
     * Returns false on SDK levels 34 and below without reading any characteristics, and also
     * returns false when the camera reports no mode list.
     */
    public static boolean supportsExposureMode(hv0 characteristicsCompat) {
        boolean AVAILABLE_AE_MODE_SUPPORT_ON_API_34 = Build.VERSION.SDK_INT > 34;
        if (!AVAILABLE_AE_MODE_SUPPORT_ON_API_34) {
            return false;
        }
        // Looks for auto-exposure mode 6 among the modes the camera reports.
        int[] AvailableModes = (int[]) characteristicsCompat.a(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (AvailableModes != null) {
            for (int i : AvailableModes) {
                if (i == 6) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {

        switch (this.kind) {
            case 1:
                return super.toString();
            // Kind 0 prints FALL_THROUGH when the flag is set, otherwise the wrapped value, with
            // null shown as "null".
            default:
                if (this.fallThrough) {
                    return "FALL_THROUGH";
                }
                return String.valueOf(this.value);
        }
    }
}
