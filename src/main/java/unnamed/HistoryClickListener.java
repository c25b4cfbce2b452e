/*
 * One click listener class serves several history-screen controls, chosen by the id given at
 * construction. Each id runs a different action on the owning HistoryFragment: launching a scan,
 * showing a dialog, switching the layout with an animation, launching a suspend block, or leaving
 * search mode. Any id outside 0 to 8 falls to the default branch, which opens the more-options
 * dialog.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.history.HistoryFragment;

public final class HistoryClickListener implements View.OnClickListener {
    public final int id;
    public final HistoryFragment fragment;

    public HistoryClickListener(HistoryFragment historyFragment, int i) {
        this.id = i;
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(View view) {
        Animation slideIn;
        switch (this.id) {
            case 0:
                // reading the static field makes sure HomeActivity's static initializer has run
                int i = HomeActivity.classInitMarker;
                HomeActivity homeActivity = null;
                // The scan is launched only when the fragment's activity is a HomeActivity; with
                // no activity or another activity type, the click does nothing.
                FragmentActivity activity = this.fragment.getActivity();
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity) activity;
                }
                if (homeActivity != null) {
                    homeActivity.launchScan(true);
                    return;
                }
                return;
            case 1:
                // Ids 1 and 2 perform the same action.
                new HistoryDialog().show(this.fragment, true);
                return;
            case 2:
                new HistoryDialog().show(this.fragment, true);
                return;
            case 3:
                HistoryFragment historyFragment = this.fragment;
                ((HistoryBinding) historyFragment.binding).contentView.clearAnimation();
                final LayoutMode requestedLayoutMode = historyFragment.getLayoutMode();
                int ordinal = requestedLayoutMode.ordinal();
                // Ordinal 0 slides in from the right and ordinal 1 slides in from the left; any
                // other ordinal is reported as unexpected and no animation starts.
                if (ordinal == 0) {
                    slideIn = AnimationUtils.loadAnimation(historyFragment.requireContext(), R.anim.slide_in_right);
                } else if (ordinal == 1) {
                    slideIn = AnimationUtils.loadAnimation(historyFragment.requireContext(), R.anim.slide_in_left);
                } else {
                    Checks.unexpectedValue();
                    return;
                }
                // Both parts run for 400 ms, so the slide and the fade start and end together.
                slideIn.setDuration(400L);
                Animation fadeIn = AnimationUtils.loadAnimation(historyFragment.requireContext(), R.anim.fade_in);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(400L);
                // Passing false lets each child keep its own interpolator, so the fade accelerates
                // while the slide keeps the interpolator from its resource.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(slideIn);
                animationSet.addAnimation(fadeIn);
                animationSet.setAnimationListener(new LayoutSwitchAnimationListener(requestedLayoutMode, historyFragment, 0));
                ((HistoryBinding) historyFragment.binding).contentView.startAnimation(animationSet);
                return;
            case 4:
                HistoryFragment.showSortByDialog(this.fragment);
                return;
            case 5:
                HistoryFragment.showDeleteScanDialog(this.fragment);
                return;
            case 6:
                HistoryFragment.showMergeDialog(this.fragment);
                return;
            case 7:
                final HistoryFragment owner = this.fragment;
                owner.launchWhenCreated(true, new SuspendBlock(owner, null, 21));
                return;
            case 8:
                this.fragment.setSearchMode(false);
                return;
            default:
                HistoryFragment.showMoreOptionsDialog(this.fragment);
                return;
        }
    }
}
