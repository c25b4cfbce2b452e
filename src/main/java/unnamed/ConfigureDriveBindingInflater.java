/*
 * Inflates the configure-drive fragment layout and returns its binding, as a three-argument Kotlin
 * function reference. invoke inflates the layout without attaching it, adds the root to the parent
 * itself when asked, then looks up each required child in a fixed order. Each lookup runs only if
 * the one before it found its view, so the first missing view stops the chain. If every view is
 * present it builds FragmentDestinationsConfigureDriveBinding. Otherwise it raises an error naming
 * the view that was not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rb.rocketbook.ui.custom.view.BottomBarButtonView;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConfigureDriveBindingInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Shared instance: arity 3 matches the three arguments invoke takes, and the owner, name and
    * signature describe the static inflate method this reference stands for.
    */
   public static final ConfigureDriveBindingInflater INSTANCE = new ConfigureDriveBindingInflater(3, FragmentDestinationsConfigureDriveBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentDestinationsConfigureDriveBinding;", 0);

   public ConfigureDriveBindingInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater) inflaterArg;
      ViewGroup parent = (ViewGroup) parentArg;
      boolean attachToParent = (Boolean) attachArg;
      // Inflating with attach set to false lets the parent supply layout params without adding the
      // view, so attaching is decided separately just below.
      View root = inflater.inflate(com.rb.rocketbook.R.layout.fragment_destinations_configure_drive, parent, false);
      // When attachToParent is true, parent must be non-null or addView throws.
      if (attachToParent) {
         parent.addView(root);
      }
      // id of the view checked last; reported if a required view is missing
      int missingId = com.rb.rocketbook.R.id.bottom_container;
      BottomBarButtonView bottomContainer = (BottomBarButtonView) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.bottom_container);
      if (bottomContainer != null) {
         // missingId moves forward before each lookup, so on failure it names the first view not
         // found; for example, if folder_list is absent it still holds folder_list.
         missingId = com.rb.rocketbook.R.id.folder_help;
         AppCompatButton folderHelp = (AppCompatButton) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.folder_help);
         if (folderHelp != null) {
            missingId = com.rb.rocketbook.R.id.folder_list;
            CustomRecyclerView folderList = (CustomRecyclerView) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.folder_list);
            if (folderList != null) {
               missingId = com.rb.rocketbook.R.id.header;
               View headerView = ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.header);
               if (headerView != null) {
                  // The header view is wrapped in its own nested binding rather than stored as a
                  // plain View.
                  HeaderBinding header = HeaderBinding.bind(headerView);
                  missingId = com.rb.rocketbook.R.id.header_controls;
                  // header_controls is only checked for presence; it is not passed into the
                  // binding.
                  if ((FrameLayout) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.header_controls) != null) {
                     missingId = com.rb.rocketbook.R.id.save_button;
                     AppCompatButton saveButton = (AppCompatButton) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.save_button);
                     if (saveButton != null) {
                        missingId = com.rb.rocketbook.R.id.search_container;
                        // search_container, like header_controls, must exist but is not kept.
                        if ((LinearLayout) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.search_container) != null) {
                           missingId = com.rb.rocketbook.R.id.search_view;
                           SearchView searchView = (SearchView) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.search_view);
                           if (searchView != null) {
                              missingId = com.rb.rocketbook.R.id.swipe_refresh_layout;
                              SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.swipe_refresh_layout);
                              if (swipeRefreshLayout != null) {
                                 missingId = com.rb.rocketbook.R.id.toolbar;
                                 ToolbarView toolbar = (ToolbarView) ViewBindingUtils.findChildViewById(root, com.rb.rocketbook.R.id.toolbar);
                                 if (toolbar != null) {
                                    // The root is cast to ConstraintLayout, so a layout with a
                                    // different root type fails here with ClassCastException.
                                    return new FragmentDestinationsConfigureDriveBinding((ConstraintLayout) root, bottomContainer, folderHelp, folderList, header, saveButton, searchView, swipeRefreshLayout, toolbar);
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
      // Builds the message from the full resource name of missingId, the view whose lookup
      // returned null.
      ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
      return null;
   }
}
