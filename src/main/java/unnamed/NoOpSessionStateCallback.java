/*
 * Session state callback that ignores both configuration outcomes; each handler only calls
 * getClass on the session, which throws NullPointerException when the session is null.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class NoOpSessionStateCallback extends CameraCaptureSession.StateCallback {
    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        cameraCaptureSession.getClass();
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        cameraCaptureSession.getClass();
    }
}
