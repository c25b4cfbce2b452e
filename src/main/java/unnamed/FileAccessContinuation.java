/*
 * Holds resumption state for a suspended profile-picture conversion, keeping the file, the resumed
 * result and label between steps. On resume, invokeSuspend stores the result, sets the sign bit of
 * label and calls convertToJpeg again with null arguments and itself.
 */
package unnamed;

import com.rb.rocketbook.manager.ProfilePictureManager;

import java.io.File;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileAccessContinuation extends ContinuationImpl {
    public File file;
    public Object result;
    public int label;
    public final ProfilePictureManager manager;

    public FileAccessContinuation(ProfilePictureManager profilePictureManager, Continuation continuation3) {
        super(continuation3);
        this.manager = profilePictureManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.manager.convertToJpeg(null, null, this);
    }
}
