/*
 * Click handler for a Firebase in-app message action. It reports the click to any registered
 * callbacks and opens the action's URL from the given activity. It then takes the message off the
 * screen and drops it together with its callbacks.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.internal.Logging;
import com.google.firebase.inappmessaging.model.Action;

public final class InAppClickListener implements View.OnClickListener {
    public final FirebaseInAppMessagingDisplay display;
    /**
     * The action whose URL is opened and which is passed to messageClicked.
     */
    public final Action action;
    public final Activity activity;

    public InAppClickListener(FirebaseInAppMessagingDisplay firebaseInAppMessagingDisplay, Action action, Activity activity) {
        this.display = firebaseInAppMessagingDisplay;
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FirebaseInAppMessagingDisplay firebaseInAppMessagingDisplay = this.display;
        FirebaseInAppMessagingDisplayCallbacks callbacks = firebaseInAppMessagingDisplay.callbacks;
        // When no callbacks are set, only the click report is skipped; the URL is still opened and
        // the display still torn down.
        if (callbacks != null) {
            Logging.logi("Calling callback for click action");
            firebaseInAppMessagingDisplay.callbacks.messageClicked(this.action);
        }
        firebaseInAppMessagingDisplay.launchUriIntent(this.activity, Uri.parse(this.action.getActionUrl()));
        firebaseInAppMessagingDisplay.notifyFiamClick();
        // The display is removed and cleared only after the URL launch and the click notice have
        // run.
        firebaseInAppMessagingDisplay.removeDisplayedFiam(this.activity);
        firebaseInAppMessagingDisplay.clearInAppMessageAndCallbacks();
    }
}
