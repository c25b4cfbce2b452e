/*
 * Holds shared defaults: the DEFAULT coroutine context type and the STANDARD settings preset.
 */
package unnamed;

public abstract class ConfigDefaults {
   public static final CoroutineContextType DEFAULT_OPTIONS;
   public static final SettingsPreset DEFAULT_SETTINGS;

   static {
      DEFAULT_OPTIONS = CoroutineContextType.DEFAULT;
      DEFAULT_SETTINGS = SettingsPreset.STANDARD;
   }
}
