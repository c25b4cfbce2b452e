/*
 * Enum of network-use policies, with UNRECOGNIZED for values that match no policy. The static
 * block maps the integers 0–4 to the first five constants in declaration order, and -1 to
 * UNRECOGNIZED, in a local SparseArray.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkPolicy {
    DEFAULT,
    UNMETERED_ONLY,
    UNMETERED_OR_DAILY,
    FAST_IF_RADIO_AWAKE,
    NEVER,
    UNRECOGNIZED;

    static {
        SparseArray policiesByValue = new SparseArray();
        policiesByValue.put(0, DEFAULT);
        policiesByValue.put(1, UNMETERED_ONLY);
        policiesByValue.put(2, UNMETERED_OR_DAILY);
        policiesByValue.put(3, FAST_IF_RADIO_AWAKE);
        policiesByValue.put(4, NEVER);
        policiesByValue.put(-1, UNRECOGNIZED);
    }

    NetworkPolicy() {
    }
}
