/*
 * Runs one of three developer-screen click actions, chosen by the class id fixed at construction:
 * go back, reset the items hidden from home, or start a stress test.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.test.DeveloperFragment;

import java.util.List;

/**
 * Click actions of the developer screen; the class id selects the action.
 */
public final class DeveloperClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final DeveloperFragment fragment;

    public DeveloperClickListener(DeveloperFragment developerFragment, int classId) {
        this.$r8$classId = classId;
        this.fragment = developerFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 navigates back, 1 resets hidden items, any other id launches the stress test.
        int i = this.$r8$classId;
        HomeActivity homeActivity = null;
        DeveloperFragment fragment = this.fragment;
        switch (i) {
            case 0:
                List hapticTypes = DeveloperFragment.HAPTIC_TYPES;
                fragment.navigateBack();
                return;
            case 1:
                WorkflowVisibilityStore store = (WorkflowVisibilityStore) fragment.workflowVisibility.getValue();
                EmptyStringSet emptySet = EmptyStringSet.INSTANCE;
                // Updates the in-memory set first, then persists and publishes the same empty set.
                store.hiddenItems = emptySet;
                SharedPreferences preferences = (SharedPreferences) store.preferences.getValue();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putStringSet("hideFromHome", emptySet);
                // commit writes synchronously, so the preference is stored before any navigation.
                editor.commit();
                ObservableState hiddenItemsFlow = store.hiddenItemsFlow;
                // Pushes the empty set to observers of the hidden-items state.
                hiddenItemsFlow.updateState(null, emptySet);
                int i2 = HomeActivity.defaultRequestCode;
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                // Navigation happens only when the fragment sits in a HomeActivity; otherwise the
                // reset stands without it.
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity) activity;
                }
                if (homeActivity != null) {
                    HomeActivity.navigateHome(homeActivity, 0, 3);
                }
                return;
            default:
                List types = DeveloperFragment.HAPTIC_TYPES;
                // Launched on the fragment's lifecycle with the first argument false.
                fragment.launchWhenCreated(false, new StressTestCoroutine(fragment, null));
                return;
        }
    }
}
