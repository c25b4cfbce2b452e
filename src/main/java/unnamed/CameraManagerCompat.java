/*
 * Wraps one camera manager implementation, chosen by SDK level, and caches per-camera
 * characteristics. create picks the newest implementation the device supports.
 * getCameraCharacteristics checks the cache and fills it under a lock. getCameraIdList2 queries
 * the underlying CameraManager directly and converts access exceptions to the compat type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.Map;

public final class CameraManagerCompat {
    /**
     * Keyed by camera id and only touched while synchronized on itself, so a successful lookup for
     * an id is built once and then reused.
     */
    public final ArrayMap characteristicsCache = new ArrayMap(4);
    public final ActionModeHost impl;

    public CameraManagerCompat(ActionModeHost actionModeHost) {
        this.impl = actionModeHost;
    }

    /**
     * Checks run from newest to oldest: SDK 29 skips the first branch and gets the API 29
     * implementation. The handler is used only below 28, where it is wrapped for the base host.
     */
    public static CameraManagerCompat create(Context context, Handler handler) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            return new CameraManagerCompat(new CameraManagerApi30(context, null));
        }
        if (i >= 29) {
            return new CameraManagerCompat(new CameraManagerApi29(context, null));
        }
        if (i >= 28) {
            return new CameraManagerCompat(new CameraManagerApi28(context, null));
        }
        return new CameraManagerCompat(new ActionModeHost(context, new CameraHandlerWrapper(handler)));
    }

    public final CameraCharacteristicsCompat getCameraCharacteristics(String str) throws CameraAccessExceptionCompat {
        CameraCharacteristicsCompat cameraCharacteristicsCompat;
        synchronized (this.characteristicsCache) {
            Map map = this.characteristicsCache;
            cameraCharacteristicsCompat = (CameraCharacteristicsCompat) map.get(str);
            if (cameraCharacteristicsCompat == null) {
                try {
                    cameraCharacteristicsCompat = new CameraCharacteristicsCompat(this.impl.getCameraCharacteristics(str), str);
                    map.put(str, cameraCharacteristicsCompat);
                } catch (AssertionError e) {
                    throw new CameraAccessExceptionCompat(e.getMessage(), e);
                }
            }
        }
        return cameraCharacteristicsCompat;
    }

    public final String[] getCameraIdList2() throws CameraAccessExceptionCompat {
        ActionModeHost actionModeHost = this.impl;
        // getClass throws NullPointerException when impl is null, serving as a null check before
        // the cast.
        actionModeHost.getClass();
        try {
            return ((CameraManager) actionModeHost.cameraManager).getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CameraAccessExceptionCompat(e);
        }
    }
}
