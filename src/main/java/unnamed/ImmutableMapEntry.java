/*
 * Key-value pair whose value cannot be replaced; setValue throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableMapEntry extends AbstractMap.SimpleImmutableEntry {
   public ImmutableMapEntry(Object key, Object value) {
      super(key, value);
   }
}
