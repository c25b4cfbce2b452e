/*
 * Filename filter whose kind chooses the test. Kind 0 accepts names that start with a fixed
 * prefix, and any other kind needs a full match of MetricsPatterns.FILE_NAME_PATTERN.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class MetricsFileFilter implements FilenameFilter {
   public final int kind;

   public MetricsFileFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean accept(File file, String name) {
      switch(this.kind) {
      case 0:
         return name.startsWith("com.mixpanel.android.mpmetrics.MixpanelAPI_");
      default:
         return MetricsPatterns.FILE_NAME_PATTERN.matcher((CharSequence)name).matches();
      }
   }
}
