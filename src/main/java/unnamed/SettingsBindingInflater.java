/*
 * Builds a FragmentSettingsBinding from the fragment_settings layout as a three-argument function
 * reference to its inflate method. It inflates the layout and attaches it if asked. It then
 * requires the toolbar, toolbar header and list views in that order. The first one missing is
 * reported by resource name, and null is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SettingsBindingInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Shared function object naming FragmentSettingsBinding.inflate(LayoutInflater, ViewGroup,
    * boolean).
    */
   public static final SettingsBindingInflater INSTANCE = new SettingsBindingInflater(3, FragmentSettingsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentSettingsBinding;", 0);

   public SettingsBindingInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater)inflaterArg;
      ViewGroup parent = (ViewGroup)parentArg;
      boolean attachToParent = (Boolean)attachArg;
      inflater.getClass();
      // Inflated unattached; the root is added manually only when attachToParent is true.
      View root = inflater.inflate(R.layout.fragment_settings, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // Tracks the ID under lookup so the report below names the first view not found.
      int missingId = R.id.toolbar;
      ToolbarView toolbar = (ToolbarView)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.toolbar);
      if (toolbar != null) {
         missingId = R.id.toolbar_header;
         ToolbarHeader header = (ToolbarHeader)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.toolbar_header);
         if (header != null) {
            missingId = R.id.wrapper_list;
            CustomRecyclerView list = (CustomRecyclerView)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.wrapper_list);
            if (list != null) {
               // The binding takes the header before the toolbar, unlike the lookup order.
               return new FragmentSettingsBinding((ConstraintLayout)root, header, toolbar, list);
            }
         }
      }

      ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
      return null;
   }
}
