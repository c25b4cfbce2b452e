/*
 * Holds the state of a suspended AiTranscriber.transcribePages call. When resumed, it re-enters
 * that method with itself so the call can continue. A finished result comes back wrapped in
 * ResultWrapper, while the suspension marker is passed through unchanged.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileReadContinuation extends ContinuationImpl {
    public final AiTranscriber source;
    public Object result;
    public int label;
    public AiTranscriber currentSource;
    /**
     * Nothing in this class reads or writes files, file, entries, iterator or currentSource.
     */
    public List files;
    public File file;
    public List entries;
    public Iterator iterator;

    public FileReadContinuation(AiTranscriber aiTranscriber, Continuation continuation) {
        super(continuation);
        this.source = aiTranscriber;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Serializable outcome = source.transcribePages(null, null, null, this);

        if (outcome == SuspendState.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new ResultWrapper(outcome);
    }
}
