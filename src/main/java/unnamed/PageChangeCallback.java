package unnamed;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.home.main.HomeFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves three pager roles chosen by kind (see the field comment); each constructor sets kind, and
 * the casts in every method rely on kind matching what target and host hold.
 */
public final class PageChangeCallback extends StateListener {
    // 0: home fragment, 1: page transformer, 2: preview fragment
    public final int kind;
    public final Object target;
    public Object host;

    public PageChangeCallback(HomeFragment target, DialogBottomIconFilterContentBinding host) {
        super();
        this.kind = 0;
        this.target = target;
        this.host = host;
    }

    public PageChangeCallback(PagerLayoutManager target) {
        super();
        this.kind = 1;
        this.target = target;
    }

    public PageChangeCallback(PreviewFragment host) {
        super();
        this.kind = 2;
        this.host = host;
        // Tracks whether the last reported state was non-zero
        this.target = new AtomicBoolean();
    }

    @Override
    public final void onStart(final int state) {
        // Kind 0: state 0 runs observeState again; any other state cancels and clears the pending
        // job. Kind 1 ignores state. Kind 2 records whether the state is non-zero.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final HomeFragment homeFragment = (HomeFragment) target;
                if (state == 0) {
                    HomeFragment.observeState(homeFragment, (DialogBottomIconFilterContentBinding) this.host);
                    return;
                }
                final Job pendingStateJob = homeFragment.pendingStateJob;
                if (pendingStateJob != null) {
                    pendingStateJob.cancel(null);
                }
                homeFragment.pendingStateJob = null;
                return;
            }
            case 1: {
                return;
            }
            default: {
                ((AtomicBoolean) target).set(state != 0);
            }
        }
    }

    @Override
    public void onProgress(final int currentPage, final float pageProgress, final int progressPx) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 2: {
                final PreviewFragment previewFragment = (PreviewFragment) this.host;
                // Progress of 0.5 or more already counts as the next page; page 3 at 0.6 reports
                // 4.
                final int page = !(pageProgress < 0.5f) ? currentPage + 1 : currentPage;
                previewFragment.pageIndex.update(null, page);
                // Alpha dips to 0 at mid-swipe and is back to 1 within about a sixth of a page of
                // either end; progress 0.3 gives 0.2 * 3 = 0.6.
                final float alpha = Executors2.clamp(Math.abs(pageProgress - 0.5f) * 3.0f, 0.0f, 1.0f);
                final ViewBinding binding = previewFragment.binding;
                final float pagerWidth = ((ViewPager2) ((FragmentPreviewBinding) binding).content.pager).getMeasuredWidth();
                final Resources resources = previewFragment.getResources();
                final float travel = pagerWidth - resources.getDimension(R.dimen.spacing_6xl);
                float translationX;
                // Before the midpoint the image slides left, after it enters from the right. The
                // jump from -travel/2 to +travel/2 at 0.5 lands where alpha is 0.
                if (pageProgress < 0.5f) {
                    translationX = -travel * pageProgress;
                }
                else {
                    translationX = travel * (1.0f - pageProgress);
                }
                final ViewBinding binding2 = previewFragment.binding;
                ((AppCompatImageView) ((FragmentPreviewBinding) binding2).content.pageImage).setTranslationX(translationX);
                final ViewBinding binding3 = previewFragment.binding;
                ((AppCompatImageView) ((FragmentPreviewBinding) binding3).content.pageImage).setAlpha(alpha);
                return;
            }
            case 1: {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) target;
                // The kind 1 constructor never sets host, so no transform happens until host is
                // assigned.
                if ((PageTransformer) this.host == null) {
                    return;
                }
                for (int i = 0; i < linearLayoutManager.G(); ++i) {
                    final View child = linearLayoutManager.F(i);
                    if (child == null) {
                        final Locale locale = Locale.US;
                        // A null child is reported and the rest of this pass is skipped.
                        ErrorHandler.report(MathUtils.concat("LayoutManager returned a null child at pos ", i, "/", " while transforming pages", linearLayoutManager.G()));
                        return;
                    }
                    // With R(child) = 4, currentPage 3 and progress 0.25 this gives 0.75. Values
                    // further from 0 move the child further by the offset.
                    final float position = androidx.recyclerview.widget.a.R(child) - currentPage + -pageProgress;
                    final OffsetPageTransformer transformer = (OffsetPageTransformer) (PageTransformer) this.host;
                    final float translationX = -transformer.offset * position;
                    // TranslatableView children take the translation through their own setter
                    // instead of View's.
                    if (child instanceof TranslatableView) {
                        ((TranslatableView) child).setTransformerTranslationX(translationX);
                    }
                    else {
                        child.setTranslationX(translationX);
                    }
                    // Depth is 1 at position 0 and falls to 0 one page away, so the nearer page
                    // draws on top.
                    final float depth = Executors2.clamp(1.0f - Math.abs(position), 0.0f, 1.0f);
                    child.setTranslationZ(depth * 1.0f);
                }
                return;
            }
            default: {}
        }
    }

    @Override
    public void onEnd(final int position) {
        switch (this.kind) {
            case 2: {
                // The final position is reported only when the last state was 0. Otherwise control
                // falls through to the empty cases and nothing happens.
                if (!((AtomicBoolean) this.target).get()) {
                    ((PreviewFragment) this.host).pageIndex.update(null, position);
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
