/*
 * Holds a native counter handle value, alongside one static NativeSharedCounter instance that all
 * CounterHandle objects share.
 */
package unnamed;

import androidx.datastore.core.NativeSharedCounter;

public final class CounterHandle {
    public final long handle;
    public static final NativeSharedCounter SHARED_COUNTER = new NativeSharedCounter();

    public CounterHandle(long nativeCreate) {
        handle = nativeCreate;
    }
}
