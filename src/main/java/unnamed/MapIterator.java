/*
 * One iterator class serves three kinds of source, chosen by kind. Kind 0 steps by index through
 * an IndexedSet, yielding ArrayMapEntry views. Kind 1 walks an ArraySortedMap's parallel key and
 * value arrays forward or backward, yielding immutable entries. Kind 2 yields a ModCountMap's
 * single value once. The fields change meaning per kind.
 */
package unnamed;

import com.google.firebase.database.collection.ArraySortedMap;

import java.util.AbstractMap;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class MapIterator implements Iterator {
    /**
     * Kind 1: walk direction. Kind 0: true once the current element was removed. Kind 2: true once
     * the value was returned.
     */
    public boolean reversed;
    public final Object source;
    /**
     * An array index for kinds 0 and 1; for kind 2 the mod count saved at construction.
     */
    public int position;
    public final int kind;

    public MapIterator(ArraySortedMap arraySortedMap, int startPosition, boolean reversed) {
        this.kind = 1;
        this.source = arraySortedMap;
        this.reversed = reversed;
        this.position = startPosition;
    }

    public MapIterator(IndexedSet indexedSet) {
        this.kind = 0;
        this.source = indexedSet;
    }

    public MapIterator(ModCountMap modCountMap) {
        this.kind = 2;
        this.source = modCountMap;
        // Snapshot taken here; checkModCount compares against it before returning or clearing the
        // value.
        this.position = ModCountMap.getModCount(modCountMap);
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0: {
                return this.position < ((IndexedSet) this.source).size;
            }
            case 1: {
                if (this.reversed) {
                    return this.position >= 0;
                }
                return this.position < ((ArraySortedMap) this.source).keys.length;
            }
            default: {
                // A single-element sequence: true until next has returned the value once.
                return !this.reversed;
            }
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0: {
                int index = this.position;
                IndexedSet indexedSet = (IndexedSet) this.source;
                if (index != indexedSet.size) {
                    this.position = index + 1;
                    // Marks a fresh current element, so remove is allowed again.
                    this.reversed = false;
                    return new ArrayMapEntry(indexedSet, index);
                }
                Assertions3.noSuchElement();
                return null;
            }
            case 1: {
                ArraySortedMap map = (ArraySortedMap)this.source;
                Object name = map.keys[this.position];
                Object val = map.values[this.position];
                // Reversed iteration started at keys.length - 1 visits indexes down to 0; hasNext
                // then sees -1 and stops.
                this.position = (this.reversed ? (this.position - 1) : (this.position + 1));
                return new AbstractMap.SimpleImmutableEntry(name, val);
            }
            default: {
                if (this.reversed) {
                    Assertions3.noSuchElement();
                    return null;
                }
                // Set before the mod-count check, so a failed check still counts as consumed.
                this.reversed = true;
                this.checkModCount();
                return ((ModCountMap) this.source).value;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0: {
                int index = this.position - 1;
                // Rejects remove before any next call (position 0 gives index -1) and a second
                // remove of the same element.
                if (this.reversed || index < 0) {
                    Assertions2.illegalState();
                    return;
                }
                ((IndexedSet) this.source).removeSlotAt(index << 1);
                // Steps position back by one, so the following next reads the same index again.
                this.position = index;
                this.reversed = true;
                return;
            }
            case 1: {
                throw new UnsupportedOperationException("Can't remove elements from ImmutableSortedMap");
            }
            default: {
                // remove for kind 2 needs no prior next; after the mod-count check it clears the
                // whole map.
                this.checkModCount();
                ModCountMap modCountMap = (ModCountMap) this.source;
                modCountMap.clear();
            }
        }
    }

    /**
     * Throws ConcurrentModificationException when the map's current mod count differs from the
     * snapshot; the message pairs modCountForMessage's value with the saved one.
     */
    public void checkModCount() {
        int target = ModCountMap.readModCount((ModCountMap) source);
        int expected = this.position;
        if (target != expected) {
            ModCountMap modCountMap = (ModCountMap) this.source;
            target = ModCountMap.modCountForMessage(modCountMap);
            throw new ConcurrentModificationException("ModCount: " + target + "; expected: " + expected);
        }
    }
}
