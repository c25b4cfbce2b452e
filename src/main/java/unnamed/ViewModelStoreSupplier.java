package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Reads the lazily resolved owner on every call. Kinds 0, 2 and 4 return its ViewModelStore, and
 * the other kinds return creation extras.
 */
public final class ViewModelStoreSupplier extends Lambda implements Function0 {
   public final int kind;
   public final LazyRef owner;

   public ViewModelStoreSupplier(LazyRef owner, int kind) {
      super(0);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return ((StoreOwner) this.owner.getValue()).getViewModelStore();
         case 1: {
            StoreOwner storeOwner = (StoreOwner) this.owner.getValue();
            // An owner that does not supply default extras gets EmptyCreationExtras instead of
            // null.
            return (storeOwner instanceof DefaultViewModelOwner ? (DefaultViewModelOwner) storeOwner : null) != null ? ((DefaultViewModelOwner)storeOwner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
         }
         case 2:
            return ((StoreOwner) this.owner.getValue()).getViewModelStore();
         case 3: {
            StoreOwner storeOwner = (StoreOwner) this.owner.getValue();
            return (storeOwner instanceof DefaultViewModelOwner ? (DefaultViewModelOwner) storeOwner : null) != null ? ((DefaultViewModelOwner)storeOwner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
         }
         case 4:
            return ((StoreOwner) this.owner.getValue()).getViewModelStore();
         // This branch covers kind 5 and any other value.
         default: {
            StoreOwner storeOwner = (StoreOwner) this.owner.getValue();
            return (storeOwner instanceof DefaultViewModelOwner ? (DefaultViewModelOwner) storeOwner : null) != null ? ((DefaultViewModelOwner)storeOwner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
         }
      }
   }
}
