/*
 * Pairs a FloatingActionButton with a MultiSelect key; equals and hashCode use only the key, so
 * the button does not affect equality.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabKey {
    public final FloatingActionButton fab;
    public final MultiSelect key;

    public FabKey(FloatingActionButton fab, MultiSelect key) {
        this.fab = fab;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FabKey && ((FabKey) obj).key.equals(this.key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
