/*
 * Wraps a camera2 OutputConfiguration, either built from a surface group id and surface or passed
 * in. It forwards dynamic range, mirror mode, physical camera id and stream use case settings to
 * that configuration. Each setter goes through getOutputConfiguration, which checks that the
 * stored object is an OutputConfiguration.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public final class SurfaceOutputConfigImpl extends SurfaceOutputConfig {

   public SurfaceOutputConfigImpl(int surfaceGroupId, Surface surface) {
      super(new OutputConfiguration(surfaceGroupId, surface));
   }

   /**
    * The object is stored as given; its type is checked each time a setter or
    * getOutputConfiguration uses it.
    */
   public SurfaceOutputConfigImpl(Object config) {
      super(config);
   }

   @Override
   public final Object getOutputConfiguration() {
      Object config = this.config;
      // If the stored object is not an OutputConfiguration, this check fails before any setter can
      // cast it.
      ArgumentChecks.checkArgument(config instanceof OutputConfiguration);
      return config;
   }

   @Override
   public final void setDynamicRangeProfile(long profile) {
      ((OutputConfiguration) this.getOutputConfiguration()).setDynamicRangeProfile(profile);
   }

   @Override
   public final void setMirrorMode(int mirrorMode) {
      ((OutputConfiguration) this.getOutputConfiguration()).setMirrorMode(mirrorMode);
   }

   @Override
   public final String getPhysicalCameraId() {
      // The platform OutputConfiguration offers no public getter for the id.
      return null;
   }

   @Override
   public final void setPhysicalCameraId(String physicalCameraId) {
      ((OutputConfiguration) this.getOutputConfiguration()).setPhysicalCameraId(physicalCameraId);
   }

   @Override
   public final void setStreamUseCase(long streamUseCase) {
      // A use case of -1 leaves the configuration unchanged.
      if (streamUseCase == -1L) {
         return;
      }

      ((OutputConfiguration) this.getOutputConfiguration()).setStreamUseCase(streamUseCase);
   }
}
