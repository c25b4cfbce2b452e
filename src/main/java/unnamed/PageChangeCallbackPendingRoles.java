/*
 * Shifts each laid-out child of a pager sideways and lifts it on Z according to its distance from
 * the current page plus its fractional progress. The constructor ties the callback to a layout
 * manager as target and fixes kind 1. onProgress does nothing until host holds a transformer. It
 * then walks every child and derives a position, a translation scaled by the transformer's offset,
 * and a depth.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Locale;

// The page-transformer role (kind 1) of PageChangeCallback, kept verbatim: it needs the minified
// LinearLayoutManager members (G, F, a.R) and the missing PagerLayoutManager, OffsetPageTransformer,
// TranslatableView, PageTransformer, ErrorHandler, MathUtils.
final class PageChangeCallbackPendingRoles {
    /**
     * Kind 1 is the only role onProgress handles.
     */
    public PageChangeCallback(PagerLayoutManager target) {
        super();
        this.kind = 1;
        this.target = target;
    }

    public void onProgress(final int currentPage, final float pageProgress, final int progressPx) {
        switch (kind) {
            case 1: {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) target;
                if ((PageTransformer) this.host == null) {
                    return;
                }
                for (int i = 0; i < linearLayoutManager.G(); ++i) {
                    final View child = linearLayoutManager.F(i);
                    // A null child reports its index and the child count and ends the pass,
                    // leaving later children untransformed.
                    if (child == null) {
                        final Locale locale = Locale.US;
                        ErrorHandler.report(MathUtils.concat("LayoutManager returned a null child at pos ", i, "/", " while transforming pages", linearLayoutManager.G()));
                        return;
                    }
                    // Subtracts currentPage and pageProgress from the child's R value; for
                    // example, 3, 2 and 0.25 give 0.75.
                    final float position = androidx.recyclerview.widget.a.R(child) - currentPage + -pageProgress;
                    final OffsetPageTransformer transformer = (OffsetPageTransformer) (PageTransformer) this.host;
                    // With offset 40 and position 0.75, the child shifts by -30.
                    final float translationX = -transformer.offset * position;
                    if (child instanceof TranslatableView) {
                        ((TranslatableView) child).setTransformerTranslationX(translationX);
                    }
                    else {
                        child.setTranslationX(translationX);
                    }
                    // Depth starts from 1 - |position|, which is 0.25 at 0.75, bounded by 0 and 1
                    // through clamp.
                    final float depth = Executors2.clamp(1.0f - Math.abs(position), 0.0f, 1.0f);
                    child.setTranslationZ(depth * 1.0f);
                }
                return;
            }
        }
    }
}
