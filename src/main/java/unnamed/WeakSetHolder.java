/*
 * Shares one unsynchronized set whose entries drop out once garbage-collected.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class WeakSetHolder {
    public static final Set weakSet = Collections.newSetFromMap(new WeakHashMap<>());
}
