/*
 * Defines the constant NONE as 0 and, on SDK 30 or newer, calls ExtensionLevels.versionOf for 30,
 * 31, 33 and 1000000 while the class initializes.
 */
package unnamed;

import android.os.Build;

public abstract class ApiLevelFlags {

   public static final int NONE;

   static {
      NONE = 0;
      if (Build.VERSION.SDK_INT >= 30) {
         ExtensionLevels.versionOf(30);
      }

      if (Build.VERSION.SDK_INT >= 30) {
         ExtensionLevels.versionOf(31);
      }

      if (Build.VERSION.SDK_INT >= 30) {
         ExtensionLevels.versionOf(33);
      }

      if (Build.VERSION.SDK_INT >= 30) {
         ExtensionLevels.versionOf(1000000);
      }

   }
}
