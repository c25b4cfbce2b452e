/*
 * Sets the camera's zero-shutter-lag request flag, but only when ImageCapturePixelHDRPlusQuirk is
 * present. Mode 0 enables it and mode 1 disables it. Any other mode, or a missing quirk, leaves
 * the builder's options untouched.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public final class ZslCaptureController {


    public static void applyZslMode(int zslMode, RequestOptionsBuilder builder) {
        Object quirk = QuirkRegistry.quirks.get(ImageCapturePixelHDRPlusQuirk.class);
        if (quirk != null) {
            if (zslMode == 0) {
                CaptureRequest.Key<Boolean> key = CaptureRequest.CONTROL_ENABLE_ZSL;
                Boolean bool = Boolean.TRUE;
                // Wraps the capture request key as an option key, so it can be stored in the
                // builder's option set.
                OptionKey option = CaptureOptionKeys.createOption(key);
                builder.options.insertOption(option, bool);
            } else if (zslMode == 1) {
                CaptureRequest.Key<Boolean> key = CaptureRequest.CONTROL_ENABLE_ZSL;
                Boolean bool = Boolean.FALSE;
                OptionKey option = CaptureOptionKeys.createOption(key);
                builder.options.insertOption(option, bool);
            }
        }
    }
}
