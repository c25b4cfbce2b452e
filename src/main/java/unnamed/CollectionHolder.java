/*
 * Holds a caller's set as a read-only view plus a separate read-only copy, along with two names
 * and fixed defaults.
 */
package unnamed;


import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CollectionHolder {
    public final Set items;
    public final String primaryName;
    public final String secondaryName;
    public final EmptyPolicy mode;
    public final Map title;
    public final Set snapshot;
    public Integer cachedValue;

    public CollectionHolder(String str, String str2, Set set) {
        // A null set becomes the empty set; otherwise items is a live view, so later edits to the
        // caller's set show in items but not in snapshot.
        set = set == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(set);
        this.items = set;
        this.title = Collections.EMPTY_MAP;
        this.primaryName = str;
        this.secondaryName = str2;
        this.mode = EmptyPolicy.DEFAULT;
        HashSet hashSet = new HashSet(set);
        Iterator iterator = this.title.values().iterator();
        if (iterator.hasNext()) {
            throw CollectionErrors.unexpectedValue(iterator);
        }
        this.snapshot = Collections.unmodifiableSet(hashSet);
    }

}
