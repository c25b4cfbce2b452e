/*
 * Opens a capture session on the wrapped camera device from the request's platform session
 * configuration. It turns the platform access exception into the compat exception type that
 * callers expect.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

public final class Camera2SessionCreator extends BaseSessionCreator {
   @Override
   public final void createSession(SessionRequest request) throws CameraAccessExceptionCompat {
      SessionConfiguration configuration = (SessionConfiguration)request.sessionConfig.unwrap();
      // Throws NullPointerException for a null configuration before the device is used.
      configuration.getClass();

      try {
         ((CameraDevice)this.device).createCaptureSession(configuration);
      } catch (CameraAccessException e) {
         throw new CameraAccessExceptionCompat(e);
      }
   }

   public Camera2SessionCreator(CameraDevice device, CameraSessionParams params) {
      super(device, params);
   }
}
