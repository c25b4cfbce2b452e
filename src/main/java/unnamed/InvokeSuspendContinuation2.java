package unnamed;

public final class InvokeSuspendContinuation2 extends Continuation3
{
    public Object input;
    public int label;
    public final DestinationValidator function;

    public InvokeSuspendContinuation2(final DestinationValidator function, final Continuation3 continuation3) {
        super(continuation3);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.input = o;
        // Sets the sign bit so validateDestination sees a resumption and continues from its saved
        // label.
        this.label |= Integer.MIN_VALUE;
        o = this.function.validateDestination(null, null, this);
        return o;
    }
}
