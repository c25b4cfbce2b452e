package unnamed;

public final class SuspendInvokeContinuation extends Continuation3 {
   public ReporterState savedState;
   public Object result;
   public int labelBits;
   public final AnalyticsReporter scope;

   public SuspendInvokeContinuation(AnalyticsReporter scope, Continuation3 completion) {
      super(completion);
      this.scope = scope;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit lets report tell a resumption from a fresh call and continue from the
      // saved state.
      this.labelBits |= Integer.MIN_VALUE;
      return this.scope.report(null, this);
   }
}
