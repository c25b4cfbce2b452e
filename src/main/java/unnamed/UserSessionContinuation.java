package unnamed;

public final class UserSessionContinuation extends zj1 {
    public Object resultValue;
    public int result;
    public final UserSession owner;

    public UserSessionContinuation(UserSession userSession, zj1 completion) {
        super(completion);
        this.owner = userSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.result |= Integer.MIN_VALUE;
        Object m = this.owner.process(null, null, this);
        return m == il1.COROUTINE_SUSPENDED ? m : new jl7(m);
    }
}
