/*
 * Presents the keys of a NavigableMap as a NavigableSet. Navigation queries go straight to the
 * map's key methods. Each head, tail, sub or descending view wraps the matching map view in a new
 * NavigableKeySet with the same owner. The poll methods remove the key they return through an
 * iterator of this set.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableKeySet extends SortedMapKeySet implements NavigableSet {
    public final KeySetOwner owner;

    public NavigableKeySet(KeySetOwner keySetOwner, NavigableMap navigableMap) {
        super(keySetOwner, navigableMap);
        this.owner = keySetOwner;
    }

    @Override
    public Object ceiling(Object obj) {
        return getMap().ceilingKey(obj);
    }

    @Override
    public final Iterator descendingIterator() {
        // descendingSet wraps the reversed map view, so this iterator walks keys from highest to
        // lowest.
        return ((KeySet) descendingSet()).iterator();
    }

    @Override
    public NavigableSet descendingSet() {
        return new NavigableKeySet(this.owner, getMap().descendingMap());
    }

    @Override
    public Object floor(Object obj) {
        return getMap().floorKey(obj);
    }

    @Override
    public SortedSet headSet(Object obj) {
        // The single-argument forms follow the SortedSet contract: headSet excludes its bound,
        // tailSet includes it, and subSet includes the low bound but excludes the high one.
        return headSet(obj, false);
    }

    @Override
    public Object higher(Object obj) {
        return getMap().higherKey(obj);
    }

    @Override
    public Object lower(Object obj) {
        return getMap().lowerKey(obj);
    }

    @Override
    public Object pollFirst() {
        // The first key comes from the ascending iterator and is removed through that same
        // iterator; an empty set yields null instead of throwing.
        KeySetIterator keySetIterator = (KeySetIterator) iterator();
        if (keySetIterator.hasNext()) {
            Object next = keySetIterator.next();
            keySetIterator.remove();
            return next;
        }
        return null;
    }

    @Override
    public Object pollLast() {
        // Mirrors pollFirst on the descending view, so the highest key is taken.
        Iterator it = descendingIterator();
        if (it.hasNext()) {
            Object next = it.next();
            it.remove();
            return next;
        }
        return null;
    }

    @Override
    public SortedSet subSet(Object obj, Object obj2) {
        return subSet(obj, true, obj2, false);
    }

    @Override
    public SortedSet tailSet(Object obj) {
        return tailSet(obj, true);
    }

    @Override
    public NavigableMap getMap() {
        // The superclass keeps the map as a SortedMap; every constructor call here passes a
        // NavigableMap, so narrowing it back succeeds.
        return (NavigableMap) (SortedMap) this.map;
    }

    @Override
    public NavigableSet headSet(Object obj, boolean z) {
        return new NavigableKeySet(this.owner, getMap().headMap(obj, z));
    }

    @Override
    public NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        return new NavigableKeySet(this.owner, getMap().subMap(obj, z, obj2, z2));
    }

    @Override
    public NavigableSet tailSet(Object obj, boolean z) {
        return new NavigableKeySet(this.owner, getMap().tailMap(obj, z));
    }
}
