/*
 * Forwards each view-tree scroll change to its ScrollObserver's handleScrollChanged.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollObserver target;

    public ScrollChangeListener(ScrollObserver scrollObserver) {
        this.target = scrollObserver;
    }

    @Override
    public final void onScrollChanged() {
        this.target.handleScrollChanged();
    }
}
