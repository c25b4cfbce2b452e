/*
 * Turns gestures into changes of a pager's shared direction flag: a tap flips it, and a vertical
 * scroll past a tenth of the display height sets it to the scroll's sign. A successful
 * compareAndSet notifies a change over all items, and onDown resets the scroll state for each
 * gesture.
 */
package unnamed;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ScrollablePager pager;
    public final double swipeThreshold;
    public float scrollDistance;
    public boolean scrollConsumed;

    public SwipeGestureListener(ScrollablePager pager) {
        this.pager = pager;
        this.swipeThreshold = 0.1 * Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override public boolean onDown(MotionEvent e) {
        scrollDistance = 0F;
        scrollConsumed = false;
        return true;
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        boolean direction = pager.direction.get();
        if (pager.direction.compareAndSet(direction, !direction)) {
            pager.notifier.notifyRangeChanged(0, null, pager.items.size());
        }
        return true;
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A sign reversal restarts the running total: 30 followed by -5 resets it and leaves -5.
        if ((scrollDistance > 0F && distanceY < 0F) || (scrollDistance < 0F && distanceY > 0F)) {
            scrollDistance = 0F;
            scrollConsumed = false;
        }

        // After one trigger, scrollConsumed blocks further triggers until onDown or a reversal.
        if (!scrollConsumed && Math.abs(scrollDistance += distanceY) >= swipeThreshold) {
            boolean direction = scrollDistance > 0F;
            if (pager.direction.compareAndSet(!direction, direction)) {
                pager.notifier.notifyRangeChanged(0, null, pager.items.size());
            }
            scrollConsumed = true;
        }
        return true;
    }
}
