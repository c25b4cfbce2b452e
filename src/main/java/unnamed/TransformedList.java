/*
 * List view over a delegate list that also holds a Transformer. Size, emptiness and range removal
 * go straight to the delegate. Iteration, and with it positional access, goes through a
 * MappingListIterator built from this list and the delegate's own iterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformedList extends AbstractSequentialList implements Serializable {
    public final List delegate;
    public final Transformer transform;

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new MappingListIterator(this, this.delegate.listIterator(i), 1);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    public TransformedList(List list, Transformer transformer) {
        // Throws NullPointerException at construction when the list is null.
        list.getClass();
        this.delegate = list;
        this.transform = transformer;
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Clearing a sub-list of the delegate removes those elements from the delegate itself.
        this.delegate.subList(i, i2).clear();
    }
}
