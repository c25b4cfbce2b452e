/*
 * Wraps shared preferences to expose the stored "ocrAi" string. toString returns that value, or
 * "null" when it is unset. equals compares a String argument with the stored value and compares
 * any other object by identity. hashCode is derived from the preferences object's hash.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class OcrAiSetting {
   public final SharedPreferences preferences;

   public OcrAiSetting(SharedPreferences preferences) {
      super();
      this.preferences = preferences;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof String ? Intrinsics.areEqual(this.preferences.getString("ocrAi", (String)null), other) : this == other;
   }

   @Override
   public final int hashCode() {
      return (this.preferences.hashCode() + 1231 * 31) * 31 + 105571814;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.preferences.getString("ocrAi", (String)null));
   }
}
