/*
 * Continuation for AnalyticsReporter.report. Each resume stores the result, sets the sign bit of
 * labelBits, and calls report again with a null first argument and this same continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendInvokeContinuation extends ContinuationImpl {
   public ReporterState savedState;
   public Object result;
   public int labelBits;
   public final AnalyticsReporter scope;

   public SuspendInvokeContinuation(AnalyticsReporter scope, Continuation completion) {
      super(completion);
      this.scope = scope;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.scope.report(null, this);
   }
}
