/*
 * Fragment base that inflates a view binding from the holder returned by createBinding and keeps
 * it only while the view exists. A bundle of per-binding state survives view destruction and
 * recreation under the key "bindingSavedState". Subclasses fill that bundle by overriding
 * saveBindingState, which does nothing here. The captured bundle is kept in savedBindingState.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class BindingFragment
      extends
      BaseBusyFragment {
   /**
    * Null before onCreateView and again after onDestroyView, so code must not hold on to it past
    * the view's life.
    */
   public ViewBinding binding;
   public Bundle savedBindingState;

   public void saveBindingState(ViewBinding bindingAux, Bundle stateBundle) {
		/* no implementation */
   }

   public abstract FactoryHolder createBinding();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle savedState;
      if (savedInstanceState != null) {
         // The nested bundle is taken from the restored state and then removed from it. With no
         // restored state, savedBindingState becomes null.
         Bundle savedInstanceStateAux = savedInstanceState
               .getBundle("bindingSavedState");
         savedInstanceState.remove("bindingSavedState");
         savedState = savedInstanceStateAux;
      } else {
         savedState = null;
      }
      this.savedBindingState = savedState;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater,
         ViewGroup container, Bundle savedInstanceState) {
      // Final, so every subclass gets its view from the holder its createBinding returns. The
      // binding's root is the view the fragment shows.
      binding = createBinding()
            .inflate(inflater, container, false);
      View aux = binding.getRoot();
      return aux;
   }

   public BindingFragment(int layoutId) {
      super(layoutId);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      Bundle auxBundle;
      ViewBinding localViewBinding = this.binding;
      if (localViewBinding != null) {
         // State is captured before binding is cleared, so a later onSaveInstanceState with no
         // view can still write it.
         Bundle saveState = new Bundle();
         saveBindingState(localViewBinding, saveState);
         auxBundle = saveState;
      } else {
         auxBundle = null;
      }
      this.savedBindingState = auxBundle;
      this.binding = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      Bundle saveState;
      ViewBinding localViewBinding = this.binding;
      if (localViewBinding != null) {
         Bundle localBundle = new Bundle();
         saveBindingState(localViewBinding, localBundle);
         saveState = localBundle;
      } else {
         saveState = null;
      }
      // With no live view, the bundle kept from onDestroyView or onCreate is written instead. That
      // bundle may itself be null.
      if (saveState == null) {
         saveState = this.savedBindingState;
      }
      outState.putBundle("bindingSavedState", saveState);
   }
}
