/*
 * Keeps a caller-supplied capture callback in a public final field; a null argument is reported
 * through ErrorReporter and then rejected.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Holds a supplied {@link CameraCaptureSession.CaptureCallback}.
 */
public final class CaptureCallbackWrapper extends CaptureCallbackBase {

    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback) {
        super();

        callback = captureCallback;
        if (callback == null) {
            ErrorReporter.reportNull("captureCallback is null");
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }
}
