/*
 * A weak-reference cache entry with links for two separate doubly linked lists, one ordered by
 * access and one by write, plus a last-access time. The accessors only read and write these
 * fields, so list code elsewhere can relink nodes without knowing the entry's concrete type.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class CacheEntry extends WeakEntry {
    public CacheNode nextAccess;
    public CacheNode nextWrite;
    public CacheNode prevAccess;
    public CacheNode prevWrite;
    /**
     * volatile makes a time written by one thread visible to readers on other threads; the link
     * fields have no such guarantee.
     */
    public volatile long accessTime;

    /**
     * Arguments go to WeakEntry unchanged; all four links start null and the access time starts at
     * 0.
     */
    public CacheEntry(ReferenceQueue referenceQueue, Object obj, int i, CacheNode next) {
        super(referenceQueue, obj, i, next);
    }

    @Override
    public final long getAccessTime() {
        return this.accessTime;
    }

    @Override
    public final CacheNode getNextAccess() {
        return this.nextAccess;
    }

    @Override
    public final CacheNode getNextWrite() {
        return this.nextWrite;
    }

    @Override
    public final CacheNode getPrevAccess() {
        return this.prevAccess;
    }

    @Override
    public final CacheNode getPrevWrite() {
        return this.prevWrite;
    }

    @Override
    public final void setAccessTime(long time) {
        this.accessTime = time;
    }

    @Override
    public final void setNextAccess(CacheNode node) {
        this.nextAccess = node;
    }

    @Override
    public final void setNextWrite(CacheNode node) {
        this.nextWrite = node;
    }

    @Override
    public final void setPrevAccess(CacheNode node) {
        this.prevAccess = node;
    }

    @Override
    public final void setPrevWrite(CacheNode node) {
        this.prevWrite = node;
    }
}
