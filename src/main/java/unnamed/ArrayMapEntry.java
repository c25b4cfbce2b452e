/*
 * Exposes one slot of an IndexedSet as a Map.Entry by reading the map's flat entries array, where
 * slot i keeps its key at position 2i and its value at 2i + 1. The entry holds only the map and
 * the index, so each read sees whatever sits at that index now rather than a snapshot.
 */
package unnamed;

import j$.util.Objects;

import java.util.Map;

/**
 * Entry view of the key/value pair stored at one index of an {@link IndexedSet}.
 */
public final class ArrayMapEntry implements Map.Entry {

    /**
     * The map in which this entry is located.
     */
    public final IndexedSet map;

    /**
     * Index (in the {@link #map}) of the entry
     */
    public final int index;

    public ArrayMapEntry(final IndexedSet map, final int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public final boolean equals(final Object outer) {
        // Equality follows the Map.Entry contract: any entry with an equal key and value matches,
        // so entries at different indices or in different maps can be equal.
        return (this == outer) || ((outer instanceof Map.Entry) && Objects.equals(this.getKey(), ((Map.Entry<?, ?>) outer).getKey()) && Objects.equals(this.getValue(), ((Map.Entry<?, ?>) outer).getValue()));
    }

    @Override
    public final Object getKey() {
        final IndexedSet map = this.map;
        final int index = this.index;
        if (index >= 0) {
            // An index that is negative or at or past the current size yields null instead of
            // reading the array; for index 3 the key comes from entries[6].
            if (index < map.size) {
                return map.entries[index << 1];
            }
        }
        return null;
    }

    @Override
    public final Object getValue() {
        final IndexedSet map = this.map;
        final int index = this.index;
        if (index >= 0) {
            if (index < map.size) {
                final int n = (index << 1) + 1;
                return (n < 0) ? null : (map.entries[n]);
            }
        }
        return null;
    }

    @Override
    public final int hashCode() {
        final Object key = this.getKey();
        final Object value = this.getValue();
        // A null key or value contributes 0, which follows the Map.Entry hash formula so that
        // equal entries hash alike.
        return ((key == null) ? 0 : key.hashCode()) ^ ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(final Object o) {
        final IndexedSet map = this.map;
        final int a = map.size;
        final int index = this.index;
        // Unlike the getters, an out-of-range index is reported through ErrorReporter.fail; null
        // is returned only if that call returns.
        if (index < 0 || index >= a) {
            ErrorReporter.fail();
            return null;
        }
        // For index 2 the value slot is entries[5], and the value that was there is returned after
        // the new one is stored.
        final int n = (index << 1) + 1;
        final Object o2 = (n < 0) ? null : map.entries[n];
        map.entries[n] = o;
        return o2;
    }
}
