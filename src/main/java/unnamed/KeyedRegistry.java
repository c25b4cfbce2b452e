/*
 * Maps cq3 entries by a tw2 key built from two of the entry's values. register stores each entry
 * and replaces any earlier entry whose key is equal.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyedRegistry
{
    public static final int DEFAULT_VALUE;
    public final Map entries;

    static {
        DEFAULT_VALUE = 0;
        new KeyedRegistry(0);
    }

    public KeyedRegistry() {
        this.entries = new HashMap();
    }

    // Creates a registry backed by the shared immutable empty map
    public KeyedRegistry(final int n) {
        this.entries = Collections.EMPTY_MAP;
    }

    public final void register(final cq3 cq3) {
        final tw2 tw2 = new tw2(cq3.a, cq3.d.a);
        this.entries.put(tw2, cq3);
    }
}
