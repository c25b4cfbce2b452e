/*
 * Holds a read-only view of the given list, so later changes to the source ArrayList show through
 * items.
 */
package unnamed;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableListHolder extends BaseHolder {
   public final List items;

   public ImmutableListHolder(ArrayList source) {
      this.items = Collections.unmodifiableList(source);
   }
}
