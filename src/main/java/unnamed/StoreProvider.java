/*
 * Lazily supplies one of three activity-level ViewModel objects for a fragment, with the mode
 * fixed at construction. Each call goes through requireActivity, which throws
 * IllegalStateException when the fragment is not attached to an activity.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/* Provides the host activity's view model store (0), creation extras (1) or factory (other) */

public final class StoreProvider extends Lambda implements Function0 {
   public final int mode;
   public final Fragment fragment;

   public StoreProvider(Fragment fragment, int mode) {
      // Arity 0 matches the argument-less invoke of Function0.
      super(0);
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      switch (mode) {
         case 0:
            return this.fragment.requireActivity().getViewModelStore();
         case 1:
            return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
         default:
            return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
      }
   }
}
