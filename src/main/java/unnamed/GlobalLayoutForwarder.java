/*
 * Calls the target's onLayout on every global layout pass reported by a view tree observer,
 * keeping no state besides the target.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTarget target;

    public GlobalLayoutForwarder(ViewTarget target) {
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.target.onLayout();
    }
}
