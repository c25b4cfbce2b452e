/*
 * Inflates the settings header layout and binds its views. The layout is always inflated detached
 * and added to the parent only afterwards, when asked. Then the profile child and its four named
 * views are looked up in turn. If all are found, they are wrapped in a SimpleBinding inside a
 * SettingsItemHeaderBinding. Otherwise the resource name of the first missing view goes to
 * ErrorReporter and null is returned. INSTANCE lets this inflate step be passed around as a
 * three-argument function value.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rb.rocketbook.ui.custom.view.ImageView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SettingsItemHeaderInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Arity 3 matches the three arguments that invoke takes.
    */
   public static final SettingsItemHeaderInflater INSTANCE = new SettingsItemHeaderInflater(3, SettingsItemHeaderBinding.class, "inflate",
         "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentSettingsItemHeaderBinding;",
         0);

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater) inflaterArg;
      ViewGroup parent = (ViewGroup) parentArg;
      boolean attachToParent = (Boolean) attachArg;
      // With attachToRoot false, inflate returns the inflated root itself rather than the parent,
      // and the lookups below search inside that root.
      View root = inflater.inflate(com.rb.rocketbook.R.layout.fragment_settings_item_header, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      View profile = androidx.viewbinding.ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.profile);
      if (profile != null) {
         // missingId is set just before each lookup, so when the chain breaks it names the view
         // that was not found; e.g. if user_image is absent, missingId still holds user_image when
         // control falls through.
         int missingId = com.rb.rocketbook.R.id.user_email;
         TextView userEmail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(profile, com.rb.rocketbook.R.id.user_email);
         if (userEmail != null) {
            missingId = com.rb.rocketbook.R.id.user_image;
            ImageView userImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(profile, com.rb.rocketbook.R.id.user_image);
            if (userImage != null) {
               missingId = com.rb.rocketbook.R.id.user_name;
               TextView userName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(profile, com.rb.rocketbook.R.id.user_name);
               if (userName != null) {
                  missingId = com.rb.rocketbook.R.id.user_name_letter;
                  TextView userNameLetter = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(profile, com.rb.rocketbook.R.id.user_name_letter);
                  if (userNameLetter != null) {
                     SimpleBinding profileBinding = new SimpleBinding((LinearLayout) profile, userEmail, userImage, userName, userNameLetter, 4);
                     return new SettingsItemHeaderBinding((LinearLayout) root, profileBinding);
                  }
               }
            }
         }
         ErrorReporter.report("Missing required view with ID: ".concat(profile.getResources().getResourceName(missingId)));
         return null;
      }
      // Reached only when the profile child itself is missing.
      ErrorReporter.report("Missing required view with ID: "
            .concat(root.getResources().getResourceName(com.rb.rocketbook.R.id.profile)));
      return null;
   }

   /**
    * Arity, owner class, name, JVM signature and flags describe the referenced inflate function to
    * Kotlin's function-reference support.
    */
   public SettingsItemHeaderInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
