/*
 * Records where a double tap happened into a shared touch state and sets its tap count to 1.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final TouchState touchHandler;

    public DoubleTapListener(TouchState touchState) {
        this.touchHandler = touchState;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // getClass() works as a null check, failing fast with a NullPointerException.
        event.getClass();

        float x = event.getX();
        this.touchHandler.tapX = x;

        float y = event.getY();
        this.touchHandler.tapY = y;

        this.touchHandler.tapCount = 1;
        // Returning true reports the double tap as consumed.
        return true;
    }
}
