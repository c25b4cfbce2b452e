/*
 * Wraps a `Map` as a value: `equals`, `hashCode` and `toString` all delegate to it, so two
 * wrappers are equal when their maps hold equal entries. The constructor stores the given map as
 * passed, so a wrapper can change whenever the caller changes that map.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public final class UnmodifiableMapWrapper {
   public static final UnmodifiableMapWrapper EMPTY;
   public final Map entries;

   public UnmodifiableMapWrapper(final Map entries) {
      super();
      this.entries = entries;
   }

   @Override
   public final boolean equals(final Object p) {
      if (!(p instanceof UnmodifiableMapWrapper)) {
         return false;
      } else {
         return this.entries.equals(((UnmodifiableMapWrapper) p).entries);
      }
   }

   @Override
   public final int hashCode() {
      return this.entries.hashCode();
   }

   @Override
   public final String toString() {
      return this.entries.toString();
   }

   static {
      // The backing map is local to this block, so the unmodifiable view in `EMPTY` stays empty.
      HashMap map = new HashMap<>();
      EMPTY = new UnmodifiableMapWrapper(Collections.unmodifiableMap(map));
   }
}
