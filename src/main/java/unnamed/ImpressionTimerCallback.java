package unnamed;

import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.internal.Logging;
import com.google.firebase.inappmessaging.display.internal.RenewableTimer;

/**
 * Reports the impression once the impression timer finishes.
 */
public final class ImpressionTimerCallback implements RenewableTimer.Callback {

  public final InAppDisplayHolder presenter;

  /**
   * @param presenter holder of the display whose callbacks are told of the impression.
   */
  public ImpressionTimerCallback(InAppDisplayHolder presenter) {
    this.presenter = presenter;
  }

  /**
   * Triggers the impression detector if a message and callbacks are present.
   */
  @Override
  public final void onFinish() {
    FirebaseInAppMessagingDisplay controller = this.presenter.display;
    // Does nothing unless both a message and callbacks are present, so no impression is reported
    // without a listener.
    if (controller.inAppMessage != null && controller.callbacks != null) {
      Logging.logi(
          "Impression timer onFinish for: "
              + controller.inAppMessage.getCampaignMetadata().getCampaignId());
      // Runs only when the timer finishes, not when it is cancelled earlier.
      controller.callbacks.impressionDetected();
    }
  }
}
