/*
 * Handles taps on a ConfigurationFragment, choosing one of five behaviours by the action code
 * fixed at construction. Code 0 opens the choose screen with the current icon, and code 1 builds a
 * destination action from the fragment's output, icon and details. Code 2 shows the reset dialog,
 * code 3 runs the fragment's secondary action, and any other code navigates up.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.destinations.ConfigurationFragment;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.Result;

public final class ConfigurationClickListener implements View.OnClickListener {
    public final int action;
    public final ConfigurationFragment fragment;

    public ConfigurationClickListener(ConfigurationFragment configurationFragment, int action) {
        this.action = action;
        this.fragment = configurationFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ConfigurationFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // The icon travels to the choose screen under the key "icon" in the navigation
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("icon", fragment.getIcon());
                Object result;
                // A navigation failure is caught and turned into a Result.Failure instead of
                // escaping the click handler.
                try {
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(
                            R.id.action_nav_destinations_configure_to_nav_destinations_choose, bundle, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                // Failures are only logged, so a tap that cannot navigate leaves the user on this
                // screen.
                if (error != null) {
                    AppLog.logger.error(error, "failed to navigate");
                }
                return;
            }
            case 1: {
                // The trailing false is passed through to DestinationActions.create unchanged.
                DestinationAction destinationAction = DestinationActions.create(fragment.getDestination().getOutput(),
                        fragment.getIcon(), fragment.getDestination().getDetails(), false);
                // A null action means there is nothing to open, so the tap does nothing.
                if (destinationAction != null) {
                    fragment.navigate(destinationAction);
                }
                return;
            }
            case 2: {
                // The reset dialog (ActionDialogFragment with DispatchLambda 23's texts), answered in onDialogResult.
                ConfigurationFragment.showResetDialog(fragment);
                return;
            }
            case 3:
                ConfigurationFragment.performSecondaryAction(fragment);
                return;
            // Every code other than 0 to 3 falls here, so an unexpected code still navigates up.
            default:
                fragment.navigateUp();
                return;
        }
    }
}
