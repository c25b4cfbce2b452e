/*
 * Value type pairing a title resource id with an optional query string, with equality and hashing
 * based on both.
 */
package unnamed;

public final class TitleWrapper
extends ItemWrapper {
    public final int titleRes;
    public final String query;

    public TitleWrapper(int titleRes, String query) {
        this.titleRes = titleRes;
        this.query = query;
    }

    /**
     * Combines the fields as 31 times titleRes plus the query's hash, where a null query counts as
     * 0. For example, titleRes 2 with a null query hashes to 62.
     */
    public int hashCode() {
        int n = this.titleRes * 31;
        String string = this.query;
        return n + (string == null ? 0 : string.hashCode());
    }

    public String toString() {
        return "TitleWrapper(titleRes=" + this.titleRes + ", query=" + this.query + ")";
    }

    /**
     * Equal objects also have equal hashes, because both methods compare titleRes and then query,
     * and two null queries count as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TitleWrapper)) {
            return false;
        }
        TitleWrapper titleWrapper = (TitleWrapper)other;
        if (this.titleRes != titleWrapper.titleRes) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.query, titleWrapper.query);
    }
}
