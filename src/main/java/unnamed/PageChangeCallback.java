/*
 * ViewPager2 callback whose behaviour is chosen by kind. For kind 0, an idle pager restarts the
 * home content job, and any other scroll state cancels and clears the pending state job. For kind
 * 2, scroll progress drives the preview page index and the page image's slide and fade.
 * onPageSelected sets the index only when the AtomicBoolean shows no scroll is in progress.
 */
package unnamed;

import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.main.HomeFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.Job;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    // 0: home fragment, 1: page transformer, 2: preview fragment
    public final int kind;
    public final Object target;
    /**
     * Holds the binding for kind 0 and the PreviewFragment for kind 2.
     */
    public Object host;

    public PageChangeCallback(HomeFragment target, HomeMainContentBinding host) {
        super();
        this.kind = 0;
        this.target = target;
        this.host = host;
    }

    public PageChangeCallback(PreviewFragment host) {
        super();
        this.kind = 2;
        this.host = host;
        // Tracks whether the last reported state was non-zero
        this.target = new AtomicBoolean();
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final HomeFragment homeFragment = (HomeFragment) target;
                // State 0 is ViewPager2's idle state.
                if (state == 0) {
                    HomeFragment.restartContentJob(homeFragment, (HomeMainContentBinding) this.host);
                    return;
                }
                final Job pendingStateJob = homeFragment.getPendingStateJob();
                if (pendingStateJob != null) {
                    pendingStateJob.cancel(null);
                }
                homeFragment.setPendingStateJob(null);
                return;
            }
            // Records whether the pager is being dragged or is settling, which onPageSelected
            // reads.
            default: {
                ((AtomicBoolean) target).set(state != 0);
            }
        }
    }

    @Override
    public void onPageScrolled(final int currentPage, final float pageProgress, final int progressPx) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 2: {
                final PreviewFragment previewFragment = (PreviewFragment) this.host;
                // Rounds to the nearer page: currentPage 2 with offset 0.7 reports page 3, and
                // with offset 0.3 reports page 2.
                final int page = !(pageProgress < 0.5f) ? currentPage + 1 : currentPage;
                previewFragment.getPageIndex().setValue(page);
                // Fades out near the midpoint. Offset 0.7 gives |0.2|×3 = 0.6, offset 0.5 gives 0,
                // and offsets below about 0.17 or above about 0.83 give full opacity.
                final float alpha = RangesKt.coerceIn(Math.abs(pageProgress - 0.5f) * 3.0f, 0.0f, 1.0f);
                final androidx.viewbinding.ViewBinding binding = previewFragment.getBinding();
                final float pagerWidth = ((PreviewBinding) binding).getContent().getPager().getMeasuredWidth();
                final Resources resources = previewFragment.getResources();
                // With a 1000px pager and a 100px spacing, travel is 900.
                final float travel = pagerWidth - resources.getDimension(R.dimen.spacing_6xl);
                float translationX;
                // Offset 0.2 moves the image to −180, and offset 0.8 moves it to 900×0.2 = 180, so
                // it leaves to the left and comes back from the right.
                if (pageProgress < 0.5f) {
                    translationX = -travel * pageProgress;
                }
                else {
                    translationX = travel * (1.0f - pageProgress);
                }
                previewFragment.getBinding().getContent().getPageImage().setTranslationX(translationX);
                previewFragment.getBinding().getContent().getPageImage().setAlpha(alpha);
                return;
            }
            default: {}
        }
    }

    @Override
    public void onPageSelected(final int position) {
        switch (this.kind) {
            case 2: {
                // During a scroll, onPageScrolled already sets the index, so this update applies
                // only when the pager is still.
                if (!((AtomicBoolean) this.target).get()) {
                    ((PreviewFragment) this.host).getPageIndex().setValue(position);
                    return;
                }
            }
            case 1: {}
            default: {}
        }
    }

    private final void onIdle(final int n) {
    }

    private final void onSettle(final int value) {
    }
}
