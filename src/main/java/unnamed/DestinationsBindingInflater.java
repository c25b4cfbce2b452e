/*
 * Builds a FragmentDestinationsBinding from the fragment_destinations layout. It serves as a
 * three-argument function reference to that binding's inflate method. The method inflates the
 * layout and attaches it to the parent when asked. It then looks up each required child view in a
 * fixed order: seven folder rows, the email text, the reset row, the scroll view, the toolbar, the
 * header and a vertical layout. The first lookup that finds nothing stops the chain, and that
 * view's resource name is reported.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DestinationsBindingInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Shared function object with arity 3. The owner, name and JVM signature identify
    * FragmentDestinationsBinding.inflate(LayoutInflater, ViewGroup, boolean).
    */
   public static final DestinationsBindingInflater INSTANCE = new DestinationsBindingInflater(3, FragmentDestinationsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentDestinationsBinding;", 0);

   public DestinationsBindingInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   /**
    * The arguments arrive untyped and are cast to inflater, parent and attach flag. The result is
    * either the binding or null after a missing view is reported.
    */
   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater)inflaterArg;
      ViewGroup parent = (ViewGroup)parentArg;
      boolean attachToParent = (Boolean)attachArg;
      // getClass() throws NullPointerException early when the inflater is null.
      inflater.getClass();
      // Inflates with attachToParent false so the parent only supplies layout params; the root is
      // added explicitly below when the flag is set.
      View root = inflater.inflate(R.layout.fragment_destinations, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // missingId always holds the ID being looked up next. When the chain stops, it names the
      // first absent view.
      int missingId = R.id.destination_layout_apple;
      View appleView = ViewBindings.findChildViewById(root, R.id.destination_layout_apple);
      if (appleView != null) {
         // Each destination row is a FolderItemBinding bound to the found child view.
         FolderItemBinding apple = FolderItemBinding.bind(appleView);
         missingId = R.id.destination_layout_arrow;
         View arrowView = ViewBindings.findChildViewById(root, R.id.destination_layout_arrow);
         if (arrowView != null) {
            FolderItemBinding arrow = FolderItemBinding.bind(arrowView);
            missingId = R.id.destination_layout_bell;
            View bellView = ViewBindings.findChildViewById(root, R.id.destination_layout_bell);
            if (bellView != null) {
               FolderItemBinding bell = FolderItemBinding.bind(bellView);
               missingId = R.id.destination_layout_clover;
               View cloverView = ViewBindings.findChildViewById(root, R.id.destination_layout_clover);
               if (cloverView != null) {
                  FolderItemBinding clover = FolderItemBinding.bind(cloverView);
                  missingId = R.id.destination_layout_diamond;
                  View diamondView = ViewBindings.findChildViewById(root, R.id.destination_layout_diamond);
                  if (diamondView != null) {
                     FolderItemBinding diamond = FolderItemBinding.bind(diamondView);
                     missingId = R.id.destination_layout_shoe;
                     View shoeView = ViewBindings.findChildViewById(root, R.id.destination_layout_shoe);
                     if (shoeView != null) {
                        FolderItemBinding shoe = FolderItemBinding.bind(shoeView);
                        missingId = R.id.destination_layout_star;
                        View starView = ViewBindings.findChildViewById(root, R.id.destination_layout_star);
                        if (starView != null) {
                           FolderItemBinding star = FolderItemBinding.bind(starView);
                           missingId = R.id.email;
                           AppCompatTextView email = (AppCompatTextView)ViewBindings.findChildViewById(root, R.id.email);
                           if (email != null) {
                              missingId = R.id.reset_all_to_default;
                              LinearLayout resetAll = (LinearLayout)ViewBindings.findChildViewById(root, R.id.reset_all_to_default);
                              if (resetAll != null) {
                                 missingId = R.id.scroll_view;
                                 CustomScrollView scrollView = (CustomScrollView)ViewBindings.findChildViewById(root, R.id.scroll_view);
                                 if (scrollView != null) {
                                    missingId = R.id.toolbar;
                                    ToolbarView toolbar = (ToolbarView)ViewBindings.findChildViewById(root, R.id.toolbar);
                                    if (toolbar != null) {
                                       missingId = R.id.toolbar_header;
                                       ToolbarHeader header = (ToolbarHeader)ViewBindings.findChildViewById(root, R.id.toolbar_header);
                                       if (header != null) {
                                          missingId = R.id.vertical_layout;
                                          // vertical_layout must be present, but it is not passed
                                          // to the binding.
                                          if (((LinearLayout)ViewBindings.findChildViewById(root, R.id.vertical_layout)) != null) {
                                             return new FragmentDestinationsBinding((ConstraintLayout)root, apple, arrow, bell, clover, diamond, shoe, star, email, resetAll, scrollView, toolbar, header);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null. The resource name of missingId goes into the
      // message, and after reporting the method returns null.
      ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
      return null;
   }
}
