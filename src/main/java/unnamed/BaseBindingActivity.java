/*
 * Base activity whose subclasses show a view binding as their content. The subclass supplies a
 * factory through getBindingFactory; onCreate inflates the binding from it and shows the binding's
 * root. onDestroy then drops the binding. The busy-mode flag from the constructor is passed
 * straight to BusyDialogActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBinding;

public abstract class BaseBindingActivity extends BusyDialogActivity {
   public ViewBinding binding;

   public BaseBindingActivity(boolean useBusyMode) {
      super(useBusyMode);
   }

   public abstract FactoryHolder getBindingFactory();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FactoryHolder bindingFactory = this.getBindingFactory();
      LayoutInflater layoutInflater = this.getLayoutInflater();
      // getClass() here and on the binding below is a null check that throws NullPointerException
      // before setContentView is reached.
      layoutInflater.getClass();
      // Inflates with no parent and without attaching, because setContentView attaches the root
      // next.
      this.binding = bindingFactory.inflate(layoutInflater, null, false);
      this.binding.getClass();
      this.setContentView(this.binding.getRoot());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cleared after super.onDestroy so the destroyed activity keeps no view hierarchy; binding
      // is null from here on.
      this.binding = null;
   }
}
