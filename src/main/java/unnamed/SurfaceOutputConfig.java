/*
 * Wraps a camera2 OutputConfiguration, built from a surface group id and a Surface, inside an
 * OutputConfigHolder that the base class keeps as mHolder. Surface additions and sharing go
 * straight to the platform object. The physical camera id and the stream use case are only stored
 * in holder fields.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SurfaceOutputConfig extends OutputConfigBase {

    /**
     * {@link SurfaceOutputConfig} constructor.
     *
     * @param surfaceGroupId The surface group id of this output configuration.
     * @param surface The surface for this output configuration.
     */
    public SurfaceOutputConfig(int surfaceGroupId, @NonNull Surface surface) {
        super(new OutputConfigHolder(new OutputConfiguration(surfaceGroupId, surface)));
    }

    @NonNull
    @Override
    public Object getOutputConfiguration() {
        // Fails unless the holder is an OutputConfigHolder, which is the case for the Surface
        // constructor but not for an arbitrary holder passed to the Object constructor.
        Checks.checkArgument(mHolder instanceof OutputConfigHolder);
        return ((OutputConfigHolder) mHolder).outputConfiguration;
    }

    @Override
    public final void addSurface2(@NonNull Surface surface) {
        ((OutputConfiguration) getOutputConfiguration()).addSurface(surface);
    }

    @Override
    public final void enableSurfaceSharing2() {
        ((OutputConfiguration) getOutputConfiguration()).enableSurfaceSharing();
    }

    @Override
    public final boolean isSurfaceSharingEnabled2() {
        // Always throws, so callers must not query sharing through this class.
        throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
    }

    @Nullable
    @Override
    public String getPhysicalCameraId() {
        // This casts without a check, so it and both setters below require mHolder to be an
        // OutputConfigHolder.
        return ((OutputConfigHolder) mHolder).physicalCameraId;
    }

    @Override
    public void setStreamUseCase(long i) {
        ((OutputConfigHolder) mHolder).streamUseCase = i;
    }

    @Override
    public void setPhysicalCameraId(@Nullable String str) {
        ((OutputConfigHolder) mHolder).physicalCameraId = str;
    }

    /**
     * Takes any holder object as is. Its type is checked only later, by getOutputConfiguration.
     */
    public SurfaceOutputConfig(@NonNull Object holder) {
        super(holder);
    }
}
