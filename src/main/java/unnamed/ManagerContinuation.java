/*
 * Holds the suspended state of ProfilePictureManager.uploadProfilePicture. When the coroutine
 * resumes, invokeSuspend stores the incoming result, flags the label, and re-enters the upload
 * with this object so it can continue from the saved label.
 */
package unnamed;

import com.rb.rocketbook.manager.ProfilePictureManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ManagerContinuation extends ContinuationImpl {
    public Object result;
    public final ProfilePictureManager manager;
    public int label;

    public ManagerContinuation(ProfilePictureManager manager, Continuation continuation3) {
        super(continuation3);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as resumed
        label |= Integer.MIN_VALUE;
        // A suspension marker is returned unchanged so the caller keeps waiting; any completed
        // value is wrapped in jl7.
        result = manager.uploadProfilePicture(this);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return new jl7(result);
    }
}
