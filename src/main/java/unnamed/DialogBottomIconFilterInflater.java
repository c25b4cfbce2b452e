/*
 * Inflates the bottom icon-filter dialog layout into DialogBottomIconFilterBinding and checks
 * every required child view first. The lookups follow a fixed order across three levels: the root,
 * the dialog_content view inside it, and the options view inside that. Eight option views are each
 * wrapped with CardItemBinding.bind, then collected into IconOptionsBinding, then into
 * DialogBottomIconFilterContentBinding, and finally into the root binding. The first id that
 * cannot be found is reported through ErrorReporter with its resource name, and null is returned
 * instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Acts as a three-argument function reference to the binding's inflate method, so callers can pass
 * DialogBottomIconFilterInflater.INSTANCE wherever such a function is expected.
 */
public final class DialogBottomIconFilterInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Shared instance whose arguments are arity 3, the owner class, the method name, its JVM
    * signature (LayoutInflater, ViewGroup, boolean, returning the binding), and flags 0.
    */
   public static final DialogBottomIconFilterInflater INSTANCE = new DialogBottomIconFilterInflater(3, DialogBottomIconFilterBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogBottomIconFilterBinding;", 0);

   /**
    * Passes the reference metadata unchanged to FunctionReferenceImpl.
    */
   public DialogBottomIconFilterInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater) inflaterArg;
      ViewGroup parent = (ViewGroup) parentArg;
      boolean attachToParent = (Boolean) attachArg;
      // Inflating with attach false and then calling addView keeps root as the inflated layout
      // itself, whereas inflating with attach true would return the parent.
      View root = inflater.inflate(R.layout.dialog_bottom_icon_filter, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      // Each id is recorded before its lookup so that a failed lookup reports the missing view.
      int rootMissingId = R.id.bottom_spacer;
      // The bottom spacer is only checked for presence; it is not passed into the binding.
      if ((NavigationBarSpace) ViewBindings.findChildViewById(root, R.id.bottom_spacer) != null) {
         rootMissingId = R.id.close;
         AppCompatImageView close = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.close);
         if (close != null) {
            rootMissingId = R.id.dialog_content;
            // The remaining content ids are searched under dialogContent rather than root.
            View dialogContent = ViewBindings.findChildViewById(root, R.id.dialog_content);
            if (dialogContent != null) {
               // A separate tracker for content-level ids lets each error name its id from the
               // view tree where it was missing.
               int contentMissingId = R.id.bottom;
               // bottom, button_separator, header, message and title are only checked for
               // presence; the buttons, options and scroll view are kept in the binding.
               if ((LinearLayout) ViewBindings.findChildViewById(dialogContent, R.id.bottom) != null) {
                  contentMissingId = R.id.button_separator;
                  if ((Space) ViewBindings.findChildViewById(dialogContent, R.id.button_separator) != null) {
                     contentMissingId = R.id.cancel_button;
                     AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(dialogContent, R.id.cancel_button);
                     if (cancelButton != null) {
                        contentMissingId = R.id.confirm_button;
                        AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(dialogContent, R.id.confirm_button);
                        if (confirmButton != null) {
                           contentMissingId = R.id.header;
                           if ((LinearLayout) ViewBindings.findChildViewById(dialogContent, R.id.header) != null) {
                              contentMissingId = R.id.message;
                              if ((AppCompatTextView) ViewBindings.findChildViewById(dialogContent, R.id.message) != null) {
                                 contentMissingId = R.id.options;
                                 View options = ViewBindings.findChildViewById(dialogContent, R.id.options);
                                 if (options != null) {
                                    // Option ids are tracked separately, and the eight options are
                                    // looked up in a fixed order from apple to star.
                                    int optionMissingId = R.id.apple_option;
                                    View appleView = ViewBindings.findChildViewById(options, R.id.apple_option);
                                    if (appleView != null) {
                                       CardItemBinding apple = CardItemBinding.bind(appleView);
                                       optionMissingId = R.id.bell_option;
                                       View bellView = ViewBindings.findChildViewById(options, R.id.bell_option);
                                       if (bellView != null) {
                                          CardItemBinding bell = CardItemBinding.bind(bellView);
                                          optionMissingId = R.id.clover_option;
                                          View cloverView = ViewBindings.findChildViewById(options, R.id.clover_option);
                                          if (cloverView != null) {
                                             CardItemBinding clover = CardItemBinding.bind(cloverView);
                                             optionMissingId = R.id.diamond_option;
                                             View diamondView = ViewBindings.findChildViewById(options, R.id.diamond_option);
                                             if (diamondView != null) {
                                                CardItemBinding diamond = CardItemBinding.bind(diamondView);
                                                optionMissingId = R.id.horseshoe_option;
                                                View horseshoeView = ViewBindings.findChildViewById(options, R.id.horseshoe_option);
                                                if (horseshoeView != null) {
                                                   CardItemBinding horseshoe = CardItemBinding.bind(horseshoeView);
                                                   optionMissingId = R.id.phone_option;
                                                   View phoneView = ViewBindings.findChildViewById(options, R.id.phone_option);
                                                   if (phoneView != null) {
                                                      CardItemBinding phone = CardItemBinding.bind(phoneView);
                                                      optionMissingId = R.id.rocket_option;
                                                      View rocketView = ViewBindings.findChildViewById(options, R.id.rocket_option);
                                                      if (rocketView != null) {
                                                         CardItemBinding rocket = CardItemBinding.bind(rocketView);
                                                         optionMissingId = R.id.star_option;
                                                         View starView = ViewBindings.findChildViewById(options, R.id.star_option);
                                                         if (starView != null) {
                                                            CardItemBinding star = CardItemBinding.bind(starView);
                                                            // options is cast to LinearLayout here, so a
                                                            // different view type with that id fails with
                                                            // ClassCastException rather than being reported.
                                                            IconOptionsBinding optionsBinding = new IconOptionsBinding((LinearLayout) options, apple, bell, clover, diamond, horseshoe, phone, rocket, star);
                                                            // Content-level checks resume only after all eight
                                                            // options were found.
                                                            contentMissingId = R.id.scroll_view;
                                                            CustomScrollView scrollView = (CustomScrollView) ViewBindings.findChildViewById(dialogContent, R.id.scroll_view);
                                                            if (scrollView != null) {
                                                               contentMissingId = R.id.title;
                                                               if ((AppCompatTextView) ViewBindings.findChildViewById(dialogContent, R.id.title) != null) {
                                                                  DialogBottomIconFilterContentBinding content = new DialogBottomIconFilterContentBinding((ConstraintLayout) dialogContent, cancelButton, confirmButton, optionsBinding, scrollView);
                                                                  // The top spacer is a root-level id, yet it is
                                                                  // checked last, after the whole content tree has
                                                                  // been bound.
                                                                  rootMissingId = R.id.top_spacer;
                                                                  if ((StatusBarSpace) ViewBindings.findChildViewById(root, R.id.top_spacer) != null) {
                                                                     return new DialogBottomIconFilterBinding((ConstraintLayout) root, close, content);
                                                                  }
                                                                  // Reached only when top_spacer is missing.
                                                                  ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(rootMissingId)));
                                                                  return null;
                                                               }
                                                            }
                                                            // Reached when scroll_view or title is missing, or
                                                            // when the eighth option (star) is missing;
                                                            // contentMissingId names whichever content id
                                                            // failed.
                                                            ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
                                                            return null;
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                    // Reached when any of the first seven options is missing; for
                                    // example, a missing clover view leaves optionMissingId at
                                    // clover_option.
                                    ErrorReporter.report("Missing required view with ID: ".concat(options.getResources().getResourceName(optionMissingId)));
                                    return null;
                                 }
                              }
                           }
                           // Reached when header, message or options is missing.
                           ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
                           return null;
                        }
                        // Reached only when confirm_button is missing.
                        ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
                        return null;
                     }
                     // Reached only when cancel_button is missing.
                     ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
                     return null;
                  }
                  // Reached only when button_separator is missing.
                  ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
                  return null;
               }
               // Reached only when bottom is missing.
               ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(contentMissingId)));
               return null;
            }
         }
      }
      // Reached when bottom_spacer, close or dialog_content is missing; rootMissingId holds
      // whichever lookup failed.
      ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(rootMissingId)));
      return null;
   }
}
