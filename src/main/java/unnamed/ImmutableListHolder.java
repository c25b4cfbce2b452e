package unnamed;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableListHolder extends BaseHolder {
   public final List items;

   public ImmutableListHolder(ArrayList source) {
      // A read-only view: later changes to source still show through items.
      this.items = DesugarCollections.unmodifiableList(source);
   }
}
