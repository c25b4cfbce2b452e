/*
 * Hands out reusable slots from a growable ring of PoolSlot objects under the pool's own lock,
 * with subclasses supplying the first array and each new slot. release gives a slot back and
 * resumes any continuations the slot returns.
 */
package unnamed;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ObjectPool {
    public PoolSlot[] pool;
    public int size;
    /**
     * Where the next acquire starts its circular search; reset to 0 once every slot has been
     * released.
     */
    public int index;

    public final PoolSlot acquire() {
        PoolSlot slot;

        synchronized (this) {
            PoolSlot[] slots = this.pool;
            if (slots == null) {
                slots = this.createArray();
                this.pool = slots;
            } else if (this.size >= slots.length) {
                // Full when size reaches the array length; doubling keeps existing slots in place
                // and appends nulls, so 4 slots in use grow the array to 8 with slots 4 to 7
                // empty.
                PoolSlot[] grown = Arrays.copyOf(slots, slots.length * 2);
                this.pool = grown;
                slots = grown;
            }
            int next = this.index;
            // Scans onward from index, wrapping to 0 and creating missing slots, until one accepts
            // allocate; index then points just past that slot.
            do {
                slot = slots[next];
                if (slot == null) {
                    slot = this.createItem();
                    slots[next] = slot;
                }
                next++;
                if (next >= slots.length) {
                    next = 0;
                }
            } while (!slot.allocate(this));
            this.index = next;
            size++;
        }
        return slot;
    }

    public abstract PoolSlot createItem();

    public abstract PoolSlot[] createArray();

    public final void release(PoolSlot slot) {
        Continuation[] continuations;
        synchronized (this) {
            int i = this.size - 1;
            this.size = i;
            if (i == 0) {
                this.index = 0;
            }
            continuations = slot.free(this);
        }

        // Resumed outside the synchronized block, so code run by a resumed continuation does not
        // hold the pool lock.
        for (Continuation continuation : continuations) {
            if (continuation != null) {
                Unit unit = Unit.INSTANCE;
                continuation.resumeWith(unit);
            }
        }
    }
}
