/*
 * Presents a counted backing store as a set of entries, each pairing a key with its count. The id
 * chooses between a hash-map backing (0) and a tree-map backing (any other value). clear, contains
 * and remove go through getCollection to the backing's count operations, while iterator and size
 * read the backing's store directly. Changes made through this set therefore change the owner.
 */
package unnamed;

import java.util.Iterator;

public final class MapEntryCollection extends AbstractEntrySet {
    /**
     * 0 means owner must be a HashMapBacking and any other value a TreeMapBacking; a mismatch
     * fails with ClassCastException.
     */
    public final int id;
    public final BackingOwner owner;

    public MapEntryCollection(BackingOwner owner, int id) {
        super();
        this.id = id;
        this.owner = owner;
    }

    public final EntryCollection getCollection() {
        EntryCollection map;
        switch (this.id) {
            case 0: {
                map = (HashMapBacking) this.owner;
                return map;
            }
        }
        map = (TreeMapBacking) this.owner;
        return map;
    }

    @Override
    public final void clear() {
        this.getCollection().clear();
    }

    @Override
    public final boolean contains(Object other) {
        // An entry matches only when its count is positive and equals the stored count exactly:
        // key a with count 2 is contained only if the backing holds exactly 2 of a.
        if (other instanceof EntryItem && ((EntryItem) other).count() > 0 && this.getCollection().getCount(((EntryItem) other).key()) == ((EntryItem) other).count()) {
            return true;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        switch (this.id) {
            case 0: {
                // The hash backing is passed to EntryIterator as its own count store, while the
                // tree backing passes its inner map.
                return new EntryIterator((CountStore) (HashMapBacking) this.owner, 0);
            }
        }
        return new EntryIterator((CountStore) ((TreeMapBacking) this.owner).map, 1);
    }

    @Override
    public final boolean remove(Object other) {
        if (other instanceof EntryItem) {
            Object key = ((EntryItem) other).key();
            int count = ((EntryItem) other).count();
            // A zero count removes nothing and returns false; any other count, including a
            // negative one, goes to removeCount.
            if (count != 0) {
                return this.getCollection().removeCount(count, key);
            }
        }
        return false;
    }

    @Override
    public final int size() {
        switch (this.id) {
            case 0: {
                // The hash backing gets its size from aggregate(2), narrowed to an int by
                // NumberConversions.toInt.
                return NumberConversions.toInt(((CountStore) (HashMapBacking) this.owner).aggregate(2));
            }
        }
        // The tree backing uses the size of its inner map's entry set, which is cast to
        // MapEntryCollection.
        return ((MapEntryCollection) ((TreeMapBacking) this.owner).map.entrySet()).size();
    }
}
