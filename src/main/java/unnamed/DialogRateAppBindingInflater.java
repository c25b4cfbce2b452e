/*
 * Adapts a three-argument inflate call (inflater, parent, attach flag) into a Kotlin Function3
 * that builds a rate-app dialog binding. It inflates the layout, attaches it only if asked, then
 * looks up six required child views in a fixed order, each only after the previous one was found.
 * If all are found it returns the binding with the root as a LinearLayout; otherwise the first
 * missing view is reported by resource name and null is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.rb.rocketbook.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DialogRateAppBindingInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Shared instance; arity 3 and the JVM signature string describe the referenced inflate method.
    */
   public static final DialogRateAppBindingInflater INSTANCE = new DialogRateAppBindingInflater(3, DialogRateAppBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogRateAppBinding;", 0);

   public DialogRateAppBindingInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater)inflaterArg;
      ViewGroup parent = (ViewGroup)parentArg;
      // Fails fast with a NullPointerException if no inflater was passed.
      inflater.getClass();
      // Inflating with attachToRoot false returns the layout root itself, so attaching is done by
      // hand below only when the flag asks for it.
      View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
      // Unboxing throws if the flag argument is null.
      boolean attachToParent = (Boolean)attachArg;
      if (attachToParent) {
         parent.addView(root);
      }

      // Holds the id of the view being looked up, reported if it is missing.
      int missingId = R.id.app_logo;
      if ((AppCompatImageView)ViewFinder.findChildViewById(root, R.id.app_logo) != null) {
         missingId = R.id.cancel_button;
         AppCompatButton cancelButton = (AppCompatButton)ViewFinder.findChildViewById(root, R.id.cancel_button);
         if (cancelButton != null) {
            missingId = R.id.confirm_button;
            AppCompatButton confirmButton = (AppCompatButton)ViewFinder.findChildViewById(root, R.id.confirm_button);
            if (confirmButton != null) {
               missingId = R.id.not_now_button;
               AppCompatButton notNowButton = (AppCompatButton)ViewFinder.findChildViewById(root, R.id.not_now_button);
               if (notNowButton != null) {
                  missingId = R.id.rating_bar;
                  SimpleRatingBar ratingBar = (SimpleRatingBar)ViewFinder.findChildViewById(root, R.id.rating_bar);
                  if (ratingBar != null) {
                     missingId = R.id.title;
                     AppCompatTextView title = (AppCompatTextView)ViewFinder.findChildViewById(root, R.id.title);
                     if (title != null) {
                        return new DialogRateAppBinding((LinearLayout)root, cancelButton, confirmButton, notNowButton, ratingBar, title);
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; if confirm_button was the first missing view,
      // missingId still holds its id here.
      ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
      return null;
   }
}
