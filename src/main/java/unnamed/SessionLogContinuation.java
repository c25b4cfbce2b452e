/*
 * Holds a suspended SessionFirelogPublisherImpl.shouldLogSession call. On resume it stores the
 * value, flags itself and re-enters shouldLogSession with itself, returning whatever that call
 * returns. savedPublisher is not touched in this class.
 */
package unnamed;

import com.google.firebase.sessions.SessionFirelogPublisherImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionLogContinuation extends ContinuationImpl {
    public final SessionFirelogPublisherImpl publisher;
    public SessionFirelogPublisherImpl savedPublisher;
    public Object result;
    public int label;

    public SessionLogContinuation(SessionFirelogPublisherImpl sessionFirelogPublisherImpl, Continuation continuation) {
        super(continuation);
        this.publisher = sessionFirelogPublisherImpl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return publisher.shouldLogSession(this);
    }
}
