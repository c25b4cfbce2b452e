/*
 * Inflates the broadcast bottom sheet layout and binds its required child views into a
 * BroadcastBottomSheetBinding, as a Kotlin function reference to that binding's three-argument
 * inflate. Callers pass the single INSTANCE around as a Function3. invoke takes the inflater, the
 * parent and the attach flag, then looks up each child by id in a fixed order. It either builds
 * the binding or reports the first view it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BroadcastBottomSheetBindingInflater extends FunctionReferenceImpl implements Function3 {
   /**
    * Arity 3 matches the three arguments invoke unpacks; the owner, name and signature identify
    * BroadcastBottomSheetBinding.inflate as the referenced method.
    */
   public static final BroadcastBottomSheetBindingInflater INSTANCE = new BroadcastBottomSheetBindingInflater(3, BroadcastBottomSheetBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/BroadcastBottomSheetBinding;", 0);

   public BroadcastBottomSheetBindingInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      LayoutInflater inflater = (LayoutInflater) inflaterArg;
      ViewGroup parent = (ViewGroup) parentArg;
      boolean attachToParent = (Boolean) attachArg;
      // getClass() here only forces a NullPointerException when the inflater is null, before any
      // inflation starts.
      inflater.getClass();
      // Inflating with attach false returns the layout's own root rather than the parent. The root
      // is then attached by hand only when asked, so the lookups and the binding always work on
      // the sheet's root.
      View root = inflater.inflate(com.rb.rocketbook.R.layout.broadcast_bottom_sheet, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // Tracks the id of the view being looked up, for the error message.
      int missingId = com.rb.rocketbook.R.id.bottom_spacer;
      // Each lookup runs only if the previous one succeeded, and missingId moves forward just
      // before each lookup. If broadcast_rename is absent, the chain stops with missingId still
      // holding broadcast_rename, and the error names that view.
      if ((NavigationBarSpace) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.bottom_spacer) != null) {
         missingId = com.rb.rocketbook.R.id.broadcast_clear;
         TableRow clearRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.broadcast_clear);
         if (clearRow != null) {
            missingId = com.rb.rocketbook.R.id.broadcast_rename;
            TableRow renameRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.broadcast_rename);
            if (renameRow != null) {
               missingId = com.rb.rocketbook.R.id.broadcast_send_to;
               TableRow sendToRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.broadcast_send_to);
               if (sendToRow != null) {
                  missingId = com.rb.rocketbook.R.id.broadcast_share_image;
                  TableRow shareImageRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.broadcast_share_image);
                  if (shareImageRow != null) {
                     missingId = com.rb.rocketbook.R.id.broadcast_share_info;
                     TableRow shareInfoRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.broadcast_share_info);
                     if (shareInfoRow != null) {
                        missingId = com.rb.rocketbook.R.id.close_button;
                        AppCompatImageView closeButton = (AppCompatImageView) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.close_button);
                        if (closeButton != null) {
                           missingId = com.rb.rocketbook.R.id.scan_frequency;
                           TableRow scanFrequencyRow = (TableRow) ViewLookup.findChildViewById(root, com.rb.rocketbook.R.id.scan_frequency);
                           if (scanFrequencyRow != null) {
                              // The cast requires the layout's top element to be a TableLayout.
                              return new BroadcastBottomSheetBinding((TableLayout) root, clearRow, renameRow, sendToRow, shareImageRow, shareInfoRow, closeButton, scanFrequencyRow);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the id into its resource
      // name for the message, and the method returns null if failWith returns normally.
      ErrorReporter.failWith("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
      return null;
   }
}
