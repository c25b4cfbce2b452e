/*
 * Holds a list of items, which is read-only when built from an ArrayList.
 */
package unnamed;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ItemListHolder {
    public final List items;

    public ItemListHolder(ArrayList arrayList) {
        // This is a view, not a copy: later changes to the ArrayList still show through.
        this.items = Collections.unmodifiableList(arrayList);
    }

    public ItemListHolder(List list) {
        this.items = list;
    }
}
