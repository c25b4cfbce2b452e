/*
 * Wraps another rp2 and rules out video qualities hit by a VideoQualityQuirk. A(i) needs the
 * delegate's approval and no matching quirk; Z(i) returns the delegate's profile only for values A
 * accepts.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.SurfaceProcessingQuirk;
import androidx.camera.video.internal.compat.quirk.VideoQualityQuirk;

import java.util.HashMap;

public final class VideoProfileQuirkFilter implements rp2 {
    /**
     * Keys are the int values passed to A; each maps to the b10 constant that the quirks are
     * tested against.
     */
    public static final HashMap QUALITY_MAP;

    static {
        HashMap hashMap = new HashMap();
        QUALITY_MAP = hashMap;
        hashMap.put(1, b10.j);
        hashMap.put(8, b10.h);
        hashMap.put(6, b10.g);
        hashMap.put(5, b10.f);
        hashMap.put(4, b10.e);
        hashMap.put(0, b10.i);
    }

    public final rp2 delegate;
    public final ew0 videoSpec;
    public final l67 quirks;

    public VideoProfileQuirkFilter(ew0 cameraSettings, rp2 delegate, l67 quirkRegistry) {
        this.delegate = delegate;
        this.videoSpec = cameraSettings;
        this.quirks = quirkRegistry;
    }

    @Override
    public final boolean A(int i) {
        if (!this.delegate.A(i)) {
            return false;
        }
        b10 b10Var = (b10) QUALITY_MAP.get(Integer.valueOf(i));
        // Values without a mapping skip the quirk check. For example, 2 has no entry, so it passes
        // whenever the delegate accepts it.
        if (b10Var == null) {
            return true;
        }
        for (Object item : this.quirks.d(VideoQualityQuirk.class)) {
            VideoQualityQuirk videoQualityQuirk = (VideoQualityQuirk) item;
            // A quirk that surface processing works around does not rule the quality out
            if (videoQualityQuirk != null && videoQualityQuirk.a(this.videoSpec, b10Var)
                    && !(videoQualityQuirk instanceof SurfaceProcessingQuirk && ((SurfaceProcessingQuirk) videoQualityQuirk).b())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final sp2 Z(int i) {
        // Checking A first makes rejected values return null instead of the delegate's profile.
        if (A(i)) {
            return this.delegate.Z(i);
        }
        return null;
    }
}
