/*
 * Continuation for DirectoryFragment.addNewSmartList. It keeps the fragment, and when resumed it
 * stores the result, sets the sign bit of label and calls addNewSmartList again with itself and a
 * null argument.
 */
package unnamed;

import com.rb.rocketbook.ui.smartLists.DirectoryFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DirectoryFragmentContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final DirectoryFragment fragment;

    public DirectoryFragmentContinuation(DirectoryFragment directoryFragment, Continuation continuation) {
        super(continuation);
        this.fragment = directoryFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DirectoryFragment.addNewSmartList(this.fragment, null, this);
    }
}
