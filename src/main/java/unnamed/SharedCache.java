/*
 * Holds one static constant, defaultIndex, which the static initializer sets to zero.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCache {

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        new ConcurrentHashMap<>();
    }
}
