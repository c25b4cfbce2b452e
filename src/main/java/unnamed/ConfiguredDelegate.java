/*
 * Wraps a CameraSettings together with CameraOptions. Snapshot and initialization queries go to
 * the wrapped implementation, and isRunning goes to the superclass's delegate field. The
 * constructor readies the options and reads two boolean flags from their config.
 */
package unnamed;

public final class ConfiguredDelegate extends BaseCameraSettings {
   public final CameraSettings implementation;
   public final CameraOptions options;

   public ConfiguredDelegate(CameraSettings implementation, CameraOptions options) {
      super(implementation);
      this.implementation = implementation;
      this.options = options;
      // The options must really be a CameraOptionsImpl, or the cast throws ClassCastException;
      // ensureReady runs before getConfig is read.
      CameraOptionsImpl optionsImpl = (CameraOptionsImpl) options;
      optionsImpl.ensureReady();
      int optionsIndex = CameraOptionsIndex.value;
      // Each flag falls back to false when its key is absent from the config bundle.
      boolean right = (Boolean)((OptionBundle) optionsImpl.getConfig()).getOptionOrDefault(CameraOptions.FIRST_KEY, false);
      boolean bottom = (Boolean)((OptionBundle) optionsImpl.getConfig()).getOptionOrDefault(CameraOptions.SECOND_KEY, false);
   }

   @Override
   public final BaseValue getSnapshot() {
      return this.implementation.getSnapshot();
   }

   @Override
   public final BaseValue getCurrentSnapshot() {
      return this.implementation.getCurrentSnapshot();
   }

   @Override
   public final boolean isRunning() {
      // Reads the inherited delegate field instead of implementation, unlike the other overrides.
      return this.delegate.isRunning();
   }

   @Override
   public final CameraSettings getImplementation() {
      return this.implementation;
   }

   @Override
   public final boolean isInitialized() {
      return this.implementation.isInitialized();
   }
}
