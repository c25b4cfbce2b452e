/*
 * Collection view of the values in a ShortArrayList-backed map. Size, contains, iteration, clear
 * and removal read or change that map directly, while add and addAll always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ValuesView extends MutableCollectionBase {

    public final ShortArrayList map;

    public ValuesView(ShortArrayList shortArrayList) {
        this.map = shortArrayList;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // A null collection throws NullPointerException here, before the unsupported-operation
        // error.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSize() {
        return this.map.count;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        ShortArrayList shortArrayList = this.map;
        shortArrayList.getClass();
        return new SlotIterator(shortArrayList, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        ShortArrayList shortArrayList = this.map;
        // The mutability check comes before the search, so it applies even when obj is not
        // present.
        shortArrayList.checkIsMutable();
        // Only the entry at the index found is removed; other entries with an equal value stay.
        int i = shortArrayList.indexOfValue(obj);
        if (i < 0) {
            return false;
        }
        shortArrayList.removeValueAt(i);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        // After the mutability check, the superclass carries out the bulk removal.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

}
