/*
 * Base type for objects told when a lifecycle observer starts and stops; subclasses implement both
 * callbacks, and holder is a mutable field they share.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;

public abstract class StartStopCallback {
    public TypedHolder2 holder;

    public abstract void onStart(LifecycleObserver source);

    public abstract void onStop(LifecycleObserver source);

    public StartStopCallback() {
    }
}
