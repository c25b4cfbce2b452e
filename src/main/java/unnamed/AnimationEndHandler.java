package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.StartupActivity;
import com.rb.rocketbook.ui.home.history.HistoryFragment;

import kotlin.Unit;

/**
 * One listener serves two uses chosen by mode; target and extra are cast to different types in
 * each.
 */
public final class AnimationEndHandler implements Animation.AnimationListener {
    // 0: layout mode switch in the history screen; otherwise: startup transition
    public final int mode;
    public final Object target;
    public final Object extra;

    public AnimationEndHandler(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            default:
                StartupActivity startupActivity = (StartupActivity) this.target;
                // Other modes: target must be a StartupActivity and extra the Intent to launch;
                // the next screen fades in while this one fades out.
                ActivityNavigator.launch(startupActivity, (Intent) this.extra, R.anim.fade_in, R.anim.none, R.anim.none, R.anim.fade_out);
                // Finish only after the next screen is started, so the startup screen does not
                // stay behind it.
                startupActivity.supportFinishAfterTransition();
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        SlideDirection slideDirection;
        switch (this.mode) {
            case 0:
                HistoryFragment historyFragment = (HistoryFragment) this.extra;
                // Mode 0: target is a SlideDirection and extra the HistoryFragment. Ordinal 0
                // reports "List" and applies Linear; ordinal 1 reports "Grid" and applies GRID.
                int ordinal = ((SlideDirection) this.target).ordinal();
                if (ordinal == 0) {
                    AnalyticsReporter analytics = historyFragment.getAnalytics();
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    // The property is set for all providers, while the event itself is tracked to
                    // a single provider.
                    analyticsEvent.put("layout_mode", "List", AnalyticsProvider.All);
                    Unit unit = Unit.INSTANCE;
                    analytics.track("Switch_Layout_Mode", analyticsEvent, AnalyticsProvider.Mixpanel);
                    slideDirection = SlideDirection.Linear;
                } else if (ordinal == 1) {
                    AnalyticsReporter analytics2 = historyFragment.getAnalytics();
                    AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
                    analyticsEvent2.put("layout_mode", "Grid", AnalyticsProvider.All);
                    Unit unit2 = Unit.INSTANCE;
                    analytics2.track("Switch_Layout_Mode", analyticsEvent2, AnalyticsProvider.Mixpanel);
                    slideDirection = SlideDirection.GRID;
                } else {
                    // Any other ordinal is treated as impossible; nothing is tracked or applied.
                    Unreachable.fail();
                    return;
                }
                historyFragment.applyLayoutMode(slideDirection);
                return;
            default:
                return;
        }
    }
}
