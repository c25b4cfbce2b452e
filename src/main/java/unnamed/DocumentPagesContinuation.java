/*
 * Holds the suspended state of DocumentMigrator.migrateDocuments between resumptions: iterators,
 * collections, counters, stores and the current document stay in these fields while the coroutine
 * is suspended. invokeSuspend records the resumed value and calls migrateDocuments again with this
 * object as its continuation.
 */
package unnamed;

import com.rb.rocketbook.store.model.Document;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DocumentPagesContinuation extends ContinuationImpl {
    public Iterator pageIterator;
    public Collection items;
    public float progress;
    public int pageCount;
    public DocumentStore sourceStore;
    public int index;
    public DocumentStore targetStore;
    public int count;
    public Iterator pendingIterator;
    public Object result;
    public Document document;
    public List pages;
    public int resumeState;
    public Set selected;
    public Set seenIds;
    public Object state;
    public Collection pendingPages;
    public final DocumentMigrator migrator;

    public DocumentPagesContinuation(DocumentMigrator documentMigrator, Continuation continuation) {
        super(continuation);
        this.migrator = documentMigrator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the label as a resume, the Kotlin coroutine convention that
        // lets the suspend function reuse this object instead of making a new one.
        this.resumeState |= Integer.MIN_VALUE;
        // The original arguments are not passed again; nulls fill their places on re-entry.
        return DocumentMigrator.migrateDocuments(this.migrator, null, null, this);
    }
}
