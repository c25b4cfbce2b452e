/*
 * Fixes a key, its hash and a next entry at construction. The volatile state starts at z55.f1, is
 * replaced through b and read through i, so a write from one thread is seen by later reads on
 * other threads.
 */
package unnamed;

public class HashTableEntry extends g55 {
    public final Object key;
    public final fe7 next;
    public final int hash;
    public volatile u55 state = z55.f1;

    public HashTableEntry(Object obj, int i, fe7 referenceEntry) {
        this.key = obj;
        this.hash = i;
        this.next = referenceEntry;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final fe7 getNext() {
        return this.next;
    }

    @Override
    public final int m() {
        return this.hash;
    }

    @Override
    public final u55 i() {
        return this.state;
    }

    @Override
    public final void b(u55 list) {
        this.state = list;
    }
}
