/*
 * Ignores start and stop; on destroy it removes its key from the holder's backing HashMap, so the
 * entry lasts only as long as the observed lifecycle.
 */
package unnamed;

import java.util.HashMap;

public final class MapRemovingLifecycleObserver implements LifecycleCallbacks {
    public final FormatHolder map;
    public final StartStopCallback key;

    public MapRemovingLifecycleObserver(FormatHolder map, StartStopCallback key) {
        this.map = map;
        this.key = key;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
        ((HashMap) map.backingMap).remove(key);
    }
}
