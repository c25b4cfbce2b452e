/*
 * Zero-argument function that reads a lazily resolved ViewModelStoreOwner. Kinds 0, 2 and 4 return
 * its ViewModelStore; kinds 1, 3 and any other value return its default CreationExtras. Reading
 * the Lazy value resolves the owner on the first call.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
   public final int kind;
   public final Lazy owner;

   public ViewModelStoreSupplier(Lazy owner, int kind) {
      super(0);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            // The cast throws ClassCastException if the lazy value is not a ViewModelStoreOwner.
            return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
         case 1: {
            ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
            // An owner that implements HasDefaultViewModelProviderFactory returns its own default
            // extras; any other owner gets CreationExtras.Empty.
            return (storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null) != null ? ((HasDefaultViewModelProviderFactory)storeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
         }
         case 2:
            return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
         case 3: {
            ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
            return (storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null) != null ? ((HasDefaultViewModelProviderFactory)storeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
         }
         case 4:
            return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
         // Kind 5 and every unlisted value behave the same as kinds 1 and 3.
         default: {
            ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
            return (storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null) != null ? ((HasDefaultViewModelProviderFactory)storeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
         }
      }
   }
}
