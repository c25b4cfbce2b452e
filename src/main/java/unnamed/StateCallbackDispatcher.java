/*
 * A Runnable that forwards one camera state change, chosen by a stored code, to callbacks.delegate
 * treated as a CameraDevice.StateCallback, so the call can be run wherever the Runnable is
 * executed.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public final class StateCallbackDispatcher implements Runnable {
    public final int stateCode;
    public final CameraDeviceCallbacks callbacks;
    public final CameraDevice cameraDevice;

    public StateCallbackDispatcher(
            CameraDeviceCallbacks callbackDelegate,
            CameraDevice cameraDevice, int stateCode
    ) {
        this.stateCode = stateCode;
        this.callbacks = callbackDelegate;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public final void run() {
        int stateCode = this.stateCode;
        CameraDevice cameraDevice = this.cameraDevice;
        CameraDeviceCallbacks callbacks = this.callbacks;

        // Code 0 calls onClosed and 1 calls onDisconnected; any other code, not only one specific
        // value, calls onOpened. The delegate must be a CameraDevice.StateCallback or the cast
        // throws.
        switch (stateCode) {
            case 0 -> ((CameraDevice.StateCallback) callbacks.delegate).onClosed(cameraDevice);
            case 1 -> ((CameraDevice.StateCallback) callbacks.delegate).onDisconnected(cameraDevice);
            default -> ((CameraDevice.StateCallback) callbacks.delegate).onOpened(cameraDevice);
        }
    }
}
