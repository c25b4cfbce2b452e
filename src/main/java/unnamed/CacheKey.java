/*
 * Immutable three-part key made of a PrimaryKey, a SecondaryKey and a string tag. The hash is
 * computed once in the constructor. Equality compares the same three fields in order and stops at
 * the first mismatch.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {

    public final PrimaryKey primary;
    public final SecondaryKey secondary;
    public final String tag;
    public final int cachedHash;

    public CacheKey(PrimaryKey primary, SecondaryKey secondary, String tag) {
        super();
        this.primary = primary;
        this.secondary = secondary;
        this.tag = tag;
        // Arrays.hashCode accepts null elements, so any of the three parts may be null here; this
        // value is never recomputed afterwards.
        this.cachedHash = Arrays.hashCode(new Object[]{primary, secondary, tag});

    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof CacheKey)) {
            return false;
        } else {
            CacheKey obj = (CacheKey) other;
            boolean name = ObjectsUtil.equal(this.primary, obj.primary);
            if (name) {
                name = ObjectsUtil.equal(this.secondary, obj.secondary);
                if (name) {
                    name = ObjectsUtil.equal(this.tag, obj.tag);
                    if (name) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }
}
