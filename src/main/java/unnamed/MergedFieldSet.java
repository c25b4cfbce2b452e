/*
 * Set view that joins `data.unknownFields` with the known fields taken from the class info. `size`
 * adds the two counts, `clear` empties both, and `jq3` iterates over both.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MergedFieldSet extends AbstractSet {
   public final mq3 data;
   public final ho knownFields;

   public MergedFieldSet(mq3 data) {
      super();
      this.data = data;
      st1 view = new st1(data, data.classInfo.a);
      // The known-field view is built once, at construction, from `data` and its class info.
      this.knownFields = new ho(view, 2);
   }

   @Override
   public final void clear() {
      this.data.unknownFields.clear();
      this.knownFields.clear();
   }

   @Override
   public final Iterator iterator() {
      return new jq3(this.data, this.knownFields);
   }

   @Override
   public final int size() {
      return this.data.unknownFields.size() + this.knownFields.size();
   }
}
