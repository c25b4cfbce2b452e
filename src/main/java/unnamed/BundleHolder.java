/*
 * Wraps a Bundle so that two holders are equal when their bundles hold the same keys with values
 * that match under ValueComparison. EMPTY wraps a new empty Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Set;

public final class BundleHolder implements BundleBacked {

    public final Bundle bundle;
    public static final BundleHolder EMPTY;
    static {
        Bundle bundle2 = new Bundle();
        EMPTY = new BundleHolder(bundle2);
    }

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BundleHolder)) {
            return false;
        }
        Bundle bundle = ((BundleHolder) obj).bundle;
        // Equal sizes plus one key set containing the other means the two key sets are identical.
        if (this.bundle.size() != bundle.size()) {
            return false;
        }
        Set<String> keySet = this.bundle.keySet();
        if (!keySet.containsAll(bundle.keySet())) {
            return false;
        }
        for (String key : keySet) {
            if (!ValueComparison.valuesEqual(this.bundle.get(key), bundle.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Bundle bundle = this.bundle;
        // Hashes only the key set, so equal holders always hash alike, and holders that differ
        // only in their values collide.
        return Arrays.hashCode(new Object[]{bundle.keySet()});
    }
}
