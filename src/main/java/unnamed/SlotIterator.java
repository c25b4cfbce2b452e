/*
 * Iterates a ShortArrayList in one of three modes chosen by kind: 0 returns a SlotHandle for each
 * index, 1 returns the value in elements, and any other kind returns the entry in objects. The
 * constructor records the list's modCount and positions the cursor with moveToNextValid. Each next
 * call first checks that the modification count still matches, then returns the current index and
 * moves to the next valid one.
 */
package unnamed;

import java.util.Iterator;

public final class SlotIterator extends FieldIterator implements Iterator, MutableMarker {
    public final int kind;

    public SlotIterator(ShortArrayList shortArrayList, int i) {
        super(0);
        kind = i;
        shortArrayList.getClass();
        this.collection = shortArrayList;
        // -1 means no element has been returned yet.
        this.lastReturned = -1;
        // Saved so that checkForComodification can detect changes to the list made outside this
        // iterator.
        this.expectedModCount = shortArrayList.modCount;
        // Moves nextIndex onto the first valid slot before the first next call.
        moveToNextValid();
    }

    @Override
    public final Object next() {
        int kind = this.kind;
        Object result = null;
        switch (kind) {
            case 0:
                {
                    checkForComodification();
                    int index = this.nextIndex;
                    ShortArrayList list = (ShortArrayList) this.collection;
                    // Past size there is nothing left, so throwNoSuchElement runs instead of
                    // reading the slot.
                    if (index < list.size) {
                        this.nextIndex = index + 1;
                        this.lastReturned = index;
                        // Returns a handle bound to the list and index, not the value stored
                        // there.
                        result = new SlotHandle(list, index);
                        moveToNextValid();
                    } else {
                        ThrowHelper.throwNoSuchElement();
                    }
                    return result;
                }
            case 1:
                {
                    checkForComodification();
                    int index = this.nextIndex;
                    ShortArrayList list = (ShortArrayList) this.collection;
                    if (index < list.size) {
                        this.nextIndex = index + 1;
                        this.lastReturned = index;
                        result = list.elements[index];
                        moveToNextValid();
                    } else {
                        ThrowHelper.throwNoSuchElement();
                    }
                    return result;
                }
            default:
                {
                    checkForComodification();
                    int index = this.nextIndex;
                    ShortArrayList list = (ShortArrayList) this.collection;
                    if (index < list.size) {
                        this.nextIndex = index + 1;
                        this.lastReturned = index;
                        Object[] objects = list.objects;
                        // Fails with NullPointerException when the list has no objects array.
                        objects.getClass();
                        // lastReturned was just set to index, so this reads the same slot.
                        result = objects[this.lastReturned];
                        moveToNextValid();
                    } else {
                        ThrowHelper.throwNoSuchElement();
                    }
                    return result;
                }
        }
    }
}
