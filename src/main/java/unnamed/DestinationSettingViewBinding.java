/*
 * Holds the views of a small settings layout, either a destination-setting row or a
 * title-and-toggle row, behind one ViewBinding type. The static bind methods look up the required
 * children by ID and build an instance; if a child is absent they report the first missing ID and
 * return null. Each constructor records a rootType code, and getRoot uses it to cast the stored
 * root back to its layout class.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.Switch;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DestinationSettingViewBinding implements ViewBinding {
   /**
    * Chooses the cast in getRoot: 0 gives RelativeLayout, 1 to 3 give LinearLayout, 4 gives
    * ConstraintLayout, and any other value gives FrameLayout.
    */
   public final int rootType;
   public final ViewGroup root;
   public final View firstText;
   public final View secondText;
   public final View thirdView;

   /**
    * Fixes rootType at 3. The parameters come in a different order from the fields, with the image
    * view second.
    */
   public DestinationSettingViewBinding(LinearLayout root, AppCompatImageView thirdView, AppCompatTextView firstText, AppCompatTextView secondText) {
      super();
      this.rootType = 3;
      this.root = root;
      this.thirdView = thirdView;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   /**
    * The caller passes rootType, and it must match the real class of root or getRoot throws
    * ClassCastException.
    */
   public DestinationSettingViewBinding(ViewGroup root, View firstText, View secondText, View thirdView, int rootType) {
      super();
      this.rootType = rootType;
      this.root = root;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdView = thirdView;
   }

   /**
    * Used by bindDestinationSetting. It fixes rootType at 0 to match its RelativeLayout root.
    */
   public DestinationSettingViewBinding(RelativeLayout root, AppCompatTextView firstText, AppCompatImageView thirdView, AppCompatTextView secondText) {
      super();
      this.rootType = 0;
      this.root = root;
      this.firstText = firstText;
      this.thirdView = thirdView;
      this.secondText = secondText;
   }

   /**
    * Checks explained, info and text in that order. missingId is advanced before each lookup, so
    * the report names the first view that is absent. The root must itself be a RelativeLayout or
    * the cast fails.
    */
   public static DestinationSettingViewBinding bindDestinationSetting(View view) {
      int missingId = R.id.destination_setting_explained;
      AppCompatTextView explained = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.destination_setting_explained);
      if (explained != null) {
         missingId = R.id.destination_setting_info;
         AppCompatImageView info = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.destination_setting_info);
         if (info != null) {
            missingId = R.id.destination_setting_text;
            AppCompatTextView text = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.destination_setting_text);
            if (text != null) {
               return new DestinationSettingViewBinding((RelativeLayout)view, explained, info, text);
            }
         }
      }

      ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Follows the same pattern for description, text container, title and toggle. The root must be
    * a LinearLayout and gets rootType 2, and the toggle is stored as thirdView. The text container
    * is only checked for presence and is not kept.
    */
   public static DestinationSettingViewBinding bindTextToggle(View view) {
      int missingId = R.id.description;
      AppCompatTextView description = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.description);
      if (description != null) {
         missingId = R.id.text_container;
         LinearLayout textContainer = (LinearLayout)ViewBindings.findChildViewById(view, R.id.text_container);
         if (textContainer != null) {
            missingId = R.id.title;
            AppCompatTextView title = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
               missingId = R.id.toggle;
               Switch toggle = (Switch)ViewBindings.findChildViewById(view, R.id.toggle);
               if (toggle != null) {
                  return new DestinationSettingViewBinding((LinearLayout)view, description, title, toggle, 2);
               }
            }
         }
      }

      ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   @Override
   public final View getRoot() {
      switch (this.rootType) {
         case 0:
            return (RelativeLayout)this.root;
         case 1:
            return (LinearLayout)this.root;
         case 2:
            return (LinearLayout)this.root;
         case 3:
            return (LinearLayout)this.root;
         case 4:
            return (ConstraintLayout)this.root;
         default:
            return (FrameLayout)this.root;
      }
   }
}
