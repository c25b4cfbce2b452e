/*
 * Runnable that runs one of three LocalStore operations on the given store, picked by taskId.
 * Values 0 and 1 each select one operation, and any other value selects the third.
 */
package unnamed;

import com.google.firebase.firestore.local.LocalStore;

public final class LocalStoreTask implements Runnable {
   public final int taskId;
   public final LocalStore store;

   public LocalStoreTask(LocalStore store, int taskId) {
      super();
      this.taskId = taskId;
      this.store = store;
   }

   @Override
   public final void run() {
      int taskId = this.taskId;
      LocalStore store = this.store;
      switch (taskId) {
         case 0:
            LocalStore.e(store);
            break;
         case 1:
            LocalStore.o(store);
            break;
         default:
            LocalStore.r(store);
      }

   }
}
