/*
 * Adapts an IndexManager to Firestore's Consumer interface, so each FieldIndex handed to accept
 * goes straight to the manager, with the mode fixed at construction choosing the operation for
 * every value.
 */
package unnamed;

import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.util.Consumer;

public final class IndexConsumer implements Consumer {
   // 0 adds the index, otherwise it is deleted
   public final int mode;
   public final IndexManager indexManager;

   public IndexConsumer(IndexManager indexManager, int mode) {
      this.mode = mode;
      this.indexManager = indexManager;
   }

   @Override
   public final void accept(Object value) {
      IndexManager manager = this.indexManager;
      // A value that is not a FieldIndex makes this cast throw ClassCastException before the
      // manager is touched.
      FieldIndex index = (FieldIndex) value;
      switch (mode) {
         case 0:
            manager.addFieldIndex(index);
            return;
         default:
            manager.deleteFieldIndex(index);
            return;
      }
   }
}
