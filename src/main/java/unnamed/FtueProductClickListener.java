/*
 * Click listener for a FtueProductNoneFragment. Its action chooses between tracking an analytics
 * event and then opening a web page, or calling the fragment's proceed().
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.home.ftue.FtueProductNoneFragment;

import java.util.List;

public final class FtueProductClickListener implements View.OnClickListener {
    public final int action;
    public final FtueProductNoneFragment fragment;

    public FtueProductClickListener(FtueProductNoneFragment ftueProductNoneFragment, int action) {
        this.action = action;
        this.fragment = ftueProductNoneFragment;
    }

    public final void onClick(View view) {
        FtueProductNoneFragment ftueProductNoneFragment = this.fragment;
        switch (this.action) {
            case 0:
                // analytics is read before the page opens. If it was never assigned, Kotlin's
                // uninitialized-property exception is thrown, and neither the event nor the page
                // happens.
                AnalyticsReporter analyticsReporter = ftueProductNoneFragment.analytics;
                if (analyticsReporter != null) {
                    analyticsReporter.track("Rocketbook_Website_Button_From_Onboarding_Clicked", null, AnalyticsProvider.Mixpanel);
                    // CustomTabsHelper (a custom tab, out of the build) stands as the browser here.
                    HomeViewExtensionsKt.startWebActivity(ftueProductNoneFragment.requireActivity(), "https://notebooks.example");
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("analytics");
                throw null;
            // Every action other than 0 goes straight to proceed() without tracking.
            default:
                ftueProductNoneFragment.proceed();
                return;
        }
    }
}
