// Mode 0 of AnimationEndHandler.onAnimationStart (the history screen's layout-mode switch), whose classes
// are not in the build yet: moved here verbatim. It goes back once HistoryFragment compiles. This file
// stays in build/excluded.txt.
package unnamed;
import com.rb.rocketbook.ui.home.history.HistoryFragment;

        /**
         * Assigned by the ordinal branches below and then passed to applyLayoutMode.
         */
        SlideDirection slideDirection;
            case 0:
                HistoryFragment historyFragment = (HistoryFragment) this.extra;
                /**
                 * The ordinal of target chooses the mode: 0 logs "List" and switches to Linear, 1
                 * logs "Grid" and switches to GRID.
                 */
                int ordinal = ((SlideDirection) this.target).ordinal();
                if (ordinal == 0) {
                    AnalyticsReporter analytics = historyFragment.getAnalytics();
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsEvent.add("layout_mode", "List", AnalyticsProvider.All);
                    Unit unit = Unit.INSTANCE;
                    // The layout_mode property is tagged for All services, but the event itself is
                    // sent to Mixpanel only.
                    analytics.track("Switch_Layout_Mode", analyticsEvent, AnalyticsProvider.Mixpanel);
                    slideDirection = SlideDirection.Linear;
                } else if (ordinal == 1) {
                    AnalyticsReporter analytics2 = historyFragment.getAnalytics();
                    AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
                    analyticsEvent2.add("layout_mode", "Grid", AnalyticsProvider.All);
                    Unit unit2 = Unit.INSTANCE;
                    analytics2.track("Switch_Layout_Mode", analyticsEvent2, AnalyticsProvider.Mixpanel);
                    slideDirection = SlideDirection.GRID;
                } else {
                    // Any ordinal other than 0 or 1 fails through Unreachable.fail, and the return
                    // leaves the layout unchanged.
                    Unreachable.fail();
                    return;
                }
                /**
                 * Runs only after the event has been tracked, so each switch is logged before the
                 * new layout is applied.
                 */
                historyFragment.applyLayoutMode(slideDirection);
                return;
