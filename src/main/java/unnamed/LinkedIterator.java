/*
 * Walks a LinkedCollection's node chain from the node after header until it returns to header. The
 * kind given at construction decides whether next yields each node's element or the node itself.
 * It throws when the collection's modCount changes under it, and it can remove the node it last
 * returned.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class LinkedIterator implements Iterator {
    public final int kind;
    public Node lastReturned;
    public final LinkedCollection list;
    public Node next;
    public int expectedModCount;

    public LinkedIterator(LinkedCollection linkedCollection, int i) {
        this.kind = i;
        this.list = linkedCollection;
        // When header.next is the header itself, hasNext is false from the start.
        this.next = linkedCollection.header.next;
        this.lastReturned = null;
        this.expectedModCount = linkedCollection.modCount;
    }

    public final Object nextValue() {
        return nextEntry();
    }

    public final Node nextEntry() {
        Node node = this.next;
        LinkedCollection linkedCollection = this.list;
        // Coming back to the header means the chain is exhausted.
        if (node == linkedCollection.header) {
            Checks.noSuchElement();
            return null;
        }
        if (linkedCollection.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        this.next = node.next;
        this.lastReturned = node;
        return node;
    }

    @Override
    public final boolean hasNext() {
        return this.next != this.list.header;
    }

    @Override
    public Object next() {
        switch (this.kind) {
            // Only kind 1 yields stored elements; every other kind yields the nodes.
            case 1:
                return nextEntry().element;
            default:
                return nextValue();
        }
    }

    @Override
    public final void remove() {
        Node node = this.lastReturned;
        if (node == null) {
            Unreachable.illegalState();
            return;
        }
        LinkedCollection linkedCollection = this.list;
        // expectedModCount is resynced after this iterator's own removal so the next call doesn't
        // throw. lastReturned is cleared, so a second remove without a next in between reaches the
        // illegal-state branch.
        linkedCollection.removeNode(node, true);
        this.lastReturned = null;
        this.expectedModCount = linkedCollection.modCount;
    }
}
