/*
 * Shares four loosely typed fields across three uses: iterating over an md5's slot array, reading
 * bounded shorts from a ByteBuffer, and tagging a View through subclass hooks. For iteration,
 * nextIndex walks md5.c up to md5.f, lastReturned marks the slot that remove deletes, and
 * expectedModCount is a snapshot of md5.x. For reads, lastReturned is the base offset and
 * expectedModCount is the bound. For tagging, nextIndex is the tag key and collection holds the
 * expected tag Class.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class FieldIterator {
    public int nextIndex;
    public int lastReturned;
    public int expectedModCount;
    public Object collection;

    /**
     * Creates the shared pj8.b instance on first construction; the int constructor skips this.
     */
    public FieldIterator() {
        if (pj8.b == null) {
            pj8.b = new pj8(11);
        }
    }

    /**
     * Returns 0 for any i at or past the bound; otherwise it reads at an absolute position, so
     * lastReturned 8 and i 2 read the bytes at 10 and 11.
     */
    public int readShort(int i) {
        if (i < this.expectedModCount) {
            return ((ByteBuffer) this.collection).getShort(this.lastReturned + i);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((md5) this.collection).x != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    // Skips over slots whose entry is negative (empty)
    public void moveToNextValid() {
        while (true) {
            // Example: with c {-1,-1,5} and nextIndex 0, the loop stops with nextIndex at 2.
            int i = this.nextIndex;
            md5 md5Var = (md5) this.collection;
            if (i < md5Var.f) {
                int[] iArr = md5Var.c;
                if (iArr[i] >= 0) {
                    return;
                }
                this.nextIndex = i + 1;
            } else {
                return;
            }
        }
    }

    public void applyDelegateTag(View view, Object obj) {
        Object readTag;
        v5 v5Var;
        // On SDK levels at or above the threshold in lastReturned, the subclass writes the tag
        // itself.
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            writeTag(view, obj);
            return;
        }
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            readTag = readTag(view);
        } else {
            readTag = view.getTag(this.nextIndex);
            if (!((Class) this.collection).isInstance(readTag)) {
                readTag = null;
            }
        }
        // When matchesTag holds for the stored tag and obj, installs a v5 delegate and then stores
        // obj under key nextIndex. The v5 reuses the one wrapped in a u5, wraps another delegate,
        // or is new when the view has none.
        if (matchesTag(readTag, obj)) {
            View.AccessibilityDelegate d = xt9.d(view);
            if (d == null) {
                v5Var = null;
            } else if (d instanceof u5) {
                v5Var = ((u5) d).a;
            } else {
                v5Var = new v5(d);
            }
            if (v5Var == null) {
                v5Var = new v5();
            }
            xt9.m(view, v5Var);
            view.setTag(this.nextIndex, obj);
            xt9.h(view, this.expectedModCount);
        }
    }

    public abstract boolean matchesTag(Object obj, Object obj2);

    public abstract Object readTag(View view);

    public abstract void writeTag(View view, Object obj);

    public boolean hasNext() {
        return this.nextIndex < ((md5) this.collection).f;
    }

    public void remove() {
        md5 md5Var = (md5) this.collection;
        checkForComodification();
        int i = this.lastReturned;
        if (i != -1) {
            md5Var.c();
            md5Var.l(i);
            // Clearing lastReturned makes a second remove without next fail, and resyncing with
            // md5.x keeps this removal from tripping checkForComodification.
            this.lastReturned = -1;
            this.expectedModCount = md5Var.x;
            return;
        }
        vg.p("Call next() before removing element from the iterator.");
    }

    public FieldIterator(int i) {
    }
}
