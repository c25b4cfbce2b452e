/*
 * On each draw pass, posts a ListenerRunnable wrapping this listener to the handler from
 * HashUtil.mainHandler, so the work runs later instead of inside onDraw.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewDrawListener implements ViewTreeObserver.OnDrawListener {

    public final ViewOwner owner;
    public final View view;

    public ViewDrawListener(ViewOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDraw() {
        HashUtil.mainHandler().post(new ListenerRunnable(26, this, this, false));
    }
}
