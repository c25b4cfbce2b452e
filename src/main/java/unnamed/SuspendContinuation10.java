/*
 * Resumption state for a suspended linkWithAuthData call on ParseUserHelper; it records the result
 * and runs the call again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation10 extends ContinuationImpl {
   public Object result;
   public int label;
   public final ParseUserHelper message;

   public SuspendContinuation10(ParseUserHelper object, Continuation continuation) {
      super(continuation);
      this.message = object;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the top bit tells linkWithAuthData that this continuation is resuming, not
      // starting a new call.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.message.linkWithAuthData(null, null, null, this);
      // The suspension marker is passed up unchanged; any other outcome is wrapped in ResultValue.
      if (outcome == SuspendSignal.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new ResultValue(outcome);
   }
}
