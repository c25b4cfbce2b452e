/*
 * Relays lifecycle start, stop and destroy events from an owner to a set of registered callbacks.
 * The constructor registers this set with the owner through onStart(this). Each event handler
 * iterates a snapshot, so callbacks can add or remove listeners during dispatch. A listener added
 * later is brought up to the owner's current state at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class LifecycleListenerSet implements LifecycleListener2, LifecycleWatcher {

    public final StartStopCallback lifecycleOwner;
    public final HashSet<LifecycleCallbacks> listeners = new HashSet<>();


    public LifecycleListenerSet(StartStopCallback lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.onStart(this);
    }

    @LifecycleEventAnnotation(LifecycleEvent.ON_DESTROY)
    public void onDestroy(LifecycleOwner2 lifecycleOwner) {
        // Iterating a copy keeps listener changes made inside a callback from disturbing the loop.
        ArrayList<LifecycleCallbacks> listeners = (ArrayList<LifecycleCallbacks>) SnapshotUtil.snapshot(this.listeners);
        for (LifecycleCallbacks listener : listeners) {
            listener.onDestroy();
        }
        // After destroy has been delivered, the set unregisters itself, so it gets no further
        // events from this owner.
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @LifecycleEventAnnotation(LifecycleEvent.ON_START)
    public void onStart(LifecycleOwner2 lifecycleOwner) {
        ArrayList<LifecycleCallbacks> listeners = (ArrayList<LifecycleCallbacks>) SnapshotUtil.snapshot(this.listeners);
        for (LifecycleCallbacks listener : listeners) {
            listener.onStart();
        }
    }

    @LifecycleEventAnnotation(LifecycleEvent.ON_STOP)
    public void onStop(LifecycleOwner2 lifecycleOwner) {
        ArrayList<LifecycleCallbacks> listeners = (ArrayList<LifecycleCallbacks>) SnapshotUtil.snapshot(this.listeners);
        for (LifecycleCallbacks listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public final void removeListener(LifecycleCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    public final void addListener(LifecycleCallbacks listener) {
        // The HashSet keeps a single entry when the same listener is added twice. The state replay
        // below still runs on every add.
        listeners.add(listener);
        // Bring the new listener up to the current lifecycle state.
        LifecycleState state = ((LifecycleStateHolder)lifecycleOwner).state;
        if (state == LifecycleState.DESTROYED) {
            listener.onDestroy();
        } else if (state.compareTo(LifecycleState.STARTED) >= 0) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }
}
