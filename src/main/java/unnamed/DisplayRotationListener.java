/*
 * Turns orientation-sensor degrees into `Surface` rotation constants. It notifies each registered
 * callback, on that callback's own executor, only when the rotation differs from the last one
 * seen.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.ArrayList;

public final class DisplayRotationListener extends OrientationEventListener {

  public int lastRotation = -1;
  public final RotationSource owner;

  public DisplayRotationListener(RotationSource owner, final Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  public final void onOrientationChanged(final int orientation) {
    // -1 is the unknown orientation, reported for example when the device lies flat. It is
    // ignored, and `lastRotation` keeps its old value.
    if (orientation != -1) {
      // Map the device orientation to the nearest display rotation
      final int rotation;
      // The sensor's degrees run opposite to display rotation. For example, 300° falls in the
      // 225–314 range and maps to `ROTATION_90`.
      if (orientation >= 315 || orientation < 45) {
        rotation = Surface.ROTATION_0;
      } else if (orientation >= 225) {
        rotation = Surface.ROTATION_90;
      } else if (orientation >= 135) {
        rotation = Surface.ROTATION_180;
      } else {
        rotation = Surface.ROTATION_270;
      }

      if (lastRotation != rotation) {
        lastRotation = rotation;
        final ArrayList copy;

        // The listeners are copied under the owner's lock, and callbacks are dispatched outside
        // it. This keeps the lock from being held while executors run.
        synchronized (owner.lock) {
          copy = new ArrayList<>(owner.listeners.values());
        }

        if (!copy.isEmpty()) {
          for (RotationCallback callback : (ArrayList<RotationCallback>) copy) {
            callback.executor.execute(new androidx.camera.view.f(callback, rotation));
          }
        }
      }
    }
  }
}
