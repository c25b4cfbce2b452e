/*
 * Click handler for a handwriting recognition option row, holding the fragment, the option and its
 * row binding. On a click, the action code chooses between setting the option directly from the
 * row's switch and handing all three values to the fragment's static toggle.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.custom.view.Switch;
import com.rb.rocketbook.ui.home.settings.HandwritingRecognitionFragment;

public final class HandwritingSwitchListener implements View.OnClickListener {
   // 0 sets the option from the switch state; any other value delegates to the fragment.
   public final int action;
   public final HandwritingRecognitionFragment fragment;
   public final RecognitionOption item;
   public final DestinationSettingViewBinding binding;

   public HandwritingSwitchListener(HandwritingRecognitionFragment fragment, RecognitionOption item, DestinationSettingViewBinding binding, int action) {
      this.action = action;
      this.fragment = fragment;
      this.item = item;
      this.binding = binding;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      DestinationSettingViewBinding binding = this.binding;
      RecognitionOption item = this.item;
      HandwritingRecognitionFragment fragment = this.fragment;
      if (action != 0) {
         // Passes the same fragment, option and binding that the other branch uses.
         HandwritingRecognitionFragment.toggleFeature(fragment, item, binding);
      } else {
         // Passes the negation of the switch's checked state, so a checked switch disables the
         // option and an unchecked one enables it.
         fragment.setFeatureEnabled(item, ((Switch)binding.thirdView).isChecked() ^ true);
      }
   }
}
