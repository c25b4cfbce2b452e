/*
 * Saves the chunk collector and the iterator of DocumentMigrator.copyTags while it is suspended,
 * so that iteration continues where it stopped.
 */
package unnamed;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeOwnerContinuation extends ContinuationImpl {
    public ChunkCollector collector;
    public int label;
    public Object result;
    public final DocumentMigrator owner;
    public Iterator iterator;

    public ResumeOwnerContinuation(DocumentMigrator documentMigrator, Continuation continuation) {
        super(continuation);
        this.owner = documentMigrator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this as a resumption. copyTags gets null arguments and reads
        // its state from these fields.
        this.label |= Integer.MIN_VALUE;
        return DocumentMigrator.copyTags(this.owner, null, null, this);
    }
}
