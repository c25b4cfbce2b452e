/*
 * Pairs SharedPreferences with a set of keys. The constructor throws NullPointerException for null
 * preferences; keys is stored as given, null included.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;
import java.util.Set;

public final class PreferenceSet {
      public final SharedPreferences preferences;
      public final Set keys;

      public PreferenceSet(SharedPreferences preferences, Set keys) {
         this.preferences = Objects.requireNonNull(preferences);
         this.keys = keys;
      }
}
