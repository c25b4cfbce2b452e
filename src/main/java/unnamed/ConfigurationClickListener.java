package unnamed;

import android.os.Bundle;
import android.view.View;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.destinations.ConfigurationFragment;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.Result;

/**
 * action picks the behaviour for the click. Values 0 to 3 have their own cases, and any other
 * value navigates up.
 */
public final class ConfigurationClickListener implements View.OnClickListener {
    public final int action;
    public final ConfigurationFragment fragment;

    public ConfigurationClickListener(ConfigurationFragment configurationFragment, int i) {
        this.action = i;
        this.fragment = configurationFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ConfigurationFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                Bundle bundle = NavigationHelpers.bundleOf(Arrays.copyOf(new ValuePair[0], 0));
                // The current icon name is passed to the choose destination under "icon".
                bundle.putString("icon", fragment.getIconName());
                Object result;
                // A navigation failure is caught and logged instead of escaping the click handler.
                // result holds either Unit or the failure.
                try {
                    NavigationHelpers.findNavController(fragment).navigate(
                            R.id.action_nav_destinations_configure_to_nav_destinations_choose, bundle, null, null);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = ResultUtils.exceptionOrNull(result);
                if (error != null) {
                    AppLog.logger.error(error, "failed to navigate");
                }
                return;
            }
            case 1: {
                DestinationAction destinationAction = DestinationActions.create(fragment.getDestination().getOutput(),
                        fragment.getIconName(), fragment.getDestination().getDetails(), false);
                // Nothing is applied when no action could be created.
                if (destinationAction != null) {
                    fragment.applyAction(destinationAction);
                }
                return;
            }
            case 2: {
                ConfigurationDialog dialog = new ConfigurationDialog();
                // The dialog's callback points back to this fragment.
                FragmentCallback callback = new FragmentCallback(fragment, 6);
                dialog.setArguments(new DialogArgs(null, callback).toBundle());
                dialog.showFor(fragment, true);
                return;
            }
            case 3:
                ConfigurationFragment.performSecondaryAction(fragment);
                return;
            default:
                fragment.navigateUp();
                return;
        }
    }
}
