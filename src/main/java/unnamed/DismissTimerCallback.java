/*
 * Handles the end of the auto-dismiss timer for an in-app message. If both a message and display
 * callbacks are present, the callbacks are told the message was dismissed automatically. The
 * message is then dismissed from the display in every case.
 */
package unnamed;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.internal.RenewableTimer;

public final class DismissTimerCallback implements RenewableTimer.Callback {
   public final InAppDisplayHolder presenter;

   public DismissTimerCallback(InAppDisplayHolder presenter) {
      super();
      this.presenter = presenter;
   }

   @Override
   public final void onFinish() {
      InAppDisplayHolder holder = this.presenter;
      FirebaseInAppMessagingDisplay display = holder.display;
      if (display.inAppMessage != null && display.callbacks != null) {
         FirebaseInAppMessagingDisplayCallbacks callbacks = display.callbacks;
         FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType dismissType = FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.AUTO;
         callbacks.messageDismissed(dismissType);
      }

      display.dismissFiam(holder.message);
   }
}
