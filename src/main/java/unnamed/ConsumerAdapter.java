/*
 * One callback class whose kind, fixed at construction, picks the action taken on each accepted
 * value. Kind 0 registers or unregisters a busy fragment by a Boolean. Kind 1 sets a view's top
 * padding. Any other kind sets the bottom padding of a bound content view. The target's type must
 * match the kind, or the casts throw ClassCastException.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;
import com.rb.rocketbook.ui.login.SignUpFragment;

import java.util.Objects;

public final class ConsumerAdapter
      implements
      ValueCallback {
   public final int kind;
   public final Object target;

   public ConsumerAdapter(Object o, int kind) {
      this.kind = kind;
      this.target = o;
   }

   @Override
   public final void accept(Object o) {
      int i = this.kind;
      Object object = this.target;
      switch (i) {
         case 0 :
            BaseBusyFragment baseBusyFragment = (SignUpFragment)object;
            // The value must be a non-null Boolean: true calls registerFragment, false calls
            // unregisterFragment.
            boolean booleanValue = ((Boolean)o).booleanValue();
            SignUpCompanion companion = SignUpFragment.Companion;
            if (booleanValue) {
               baseBusyFragment.registerFragment();
            } else {
               baseBusyFragment.unregisterFragment();
            }
            break;
         case 1 :
            View view = (View)object;
            // With value 48, the padding becomes (left, 48, right, bottom) and the other three
            // sides keep their values.
            int topPadding = (Integer)o;
            int defaultState = ToolbarHeader.DEFAULT_STATE;
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(),
                  view.getPaddingBottom());
            break;
         default :
            // The target must be a TreeItemComparator, and its binding must be a
            // DestinationsConfigureDriveBinding.
            BindingFragment bindingFragment = (TreeItemComparator)object;
            int intValue = (Integer)o;
            ViewBinding viewBinding = bindingFragment.binding;
            // Throws NullPointerException if the value arrives after onDestroyView has cleared
            // binding.
            Objects.requireNonNull(viewBinding);
            ((DestinationsConfigureDriveBinding)viewBinding).contentView.setPadding(
                  ((DestinationsConfigureDriveBinding)viewBinding).contentView.getPaddingLeft(),
                  ((DestinationsConfigureDriveBinding)viewBinding).contentView.getPaddingTop(),
                  ((DestinationsConfigureDriveBinding)viewBinding).contentView.getPaddingRight(),
                  intValue);
      }

   }
}
