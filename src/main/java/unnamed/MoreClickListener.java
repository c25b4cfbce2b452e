package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.MoreFragment;

/**
 * The rows of the More tab. kind: 0 managed drop (destinations), 1 profile, 2 how to use,
 * 3 managed drop senders, 4 more options (settings), 5 go enterprise. Kinds 3 and 5 have no
 * screen anywhere in the code, so they do nothing.
 */
public final class MoreClickListener implements View.OnClickListener {
    public final int kind;
    public final MoreFragment fragment;

    public MoreClickListener(MoreFragment moreFragment, int kind) {
        this.kind = kind;
        this.fragment = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        MoreFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        HomeActivity home = activity instanceof HomeActivity ? (HomeActivity) activity : null;
        switch (this.kind) {
            case 0:
                if (home != null) home.navigateToDestination("destinations", null);
                return;
            case 1:
                if (home != null) home.navigateToDestination("profile", null);
                return;
            case 2:
                NavHostFragment.findNavController(fragment).navigate(R.id.nav_how_to);
                return;
            case 4:
                if (home != null) home.navigateToDestination("settings", null);
                return;
            default:
                return;
        }
    }
}
