/*
 * Continuation for ProfilePictureManager.fetchProfilePictureInfo. When resumed, it stores the
 * result, marks label and calls that method again with itself.
 */
package unnamed;

import com.rb.rocketbook.manager.ProfilePictureManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerContinuation2 extends ContinuationImpl {
    public final ProfilePictureManager manager;
    public Object resumeValue;
    public int label;

    public ManagerContinuation2(ProfilePictureManager profilePictureManager, Continuation continuation) {
        super(continuation);
        this.manager = profilePictureManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // Sets label's top bit, the suspend-function convention for marking a resumed call.
        this.label |= Integer.MIN_VALUE;
        Object fetchProfilePictureInfo = this.manager.fetchProfilePictureInfo(null, this);
        // Passes the suspension marker through, and otherwise wraps the value in Result.
        return fetchProfilePictureInfo == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchProfilePictureInfo : new Result(fetchProfilePictureInfo);
    }
}
