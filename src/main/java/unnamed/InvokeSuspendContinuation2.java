/*
 * Holds the suspended state of validateDestination so the call can resume after a suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvokeSuspendContinuation2 extends ContinuationImpl
{
    public Object input;
    public int label;
    public final DestinationValidator function;

    public InvokeSuspendContinuation2(final DestinationValidator function, final Continuation continuation3) {
        super(continuation3);
        this.function = function;
    }

    /**
     * Stores the resumed result, sets the sign bit of label to mark a resume, and re-enters
     * validateDestination with this continuation and null arguments.
     */
    @Override
    public final Object invokeSuspend(Object o) {
        this.input = o;
        this.label |= Integer.MIN_VALUE;
        o = this.function.validateDestination(null, null, this);
        return o;
    }
}
