/*
 * A SortedSet view of a SortedMap's keys. Ordering queries go straight to the map, and each range
 * view wraps the matching sub-map with the same parent, so it stays backed by the original map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapKeySet extends KeySetBase implements SortedSet {
    public final KeyOwner parent;

    public SortedMapKeySet(KeyOwner keyOwner, final SortedMap sortedMap) {
        super(keyOwner, sortedMap);
        this.parent = keyOwner;
    }

    public SortedMap getMap() {
        // The cast holds because the constructor passes a SortedMap to the superclass.
        return (SortedMap) super.map;
    }

    @Override
    public final Comparator comparator() {
        return getMap().comparator();
    }

    @Override
    public final Object first() {
        // An empty map makes firstKey, and so first, throw NoSuchElementException.
        return getMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object obj) {
        return new SortedMapKeySet(this.parent, getMap().headMap(obj));
    }

    @Override
    public final Object last() {
        return getMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object obj, Object obj2) {
        return new SortedMapKeySet(this.parent, getMap().subMap(obj, obj2));
    }

    @Override
    public SortedSet tailSet(Object obj) {
        return new SortedMapKeySet(this.parent, getMap().tailMap(obj));
    }
}
