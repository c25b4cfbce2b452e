/*
 * Continuation that stores suspended state for SuspendOwner.run and re-enters that function when
 * resumed. The saved fields hold values across suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendFunctionContinuation extends ContinuationImpl {
   public String savedCount;
   public int savedIndex;
   public int savedSize;
   public int savedOffset;
   public Object savedItems;
   public FlowHolder savedMaxSize;
   public final SuspendOwner functionHolder;
   public int result;

   public SuspendFunctionContinuation(SuspendOwner functionHolder, Continuation completion) {
      super(completion);
      this.functionHolder = functionHolder;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.savedItems = value;
      // Sets the top bit of result before re-entering run with this same continuation, which
      // carries the saved state.
      this.result |= Integer.MIN_VALUE;
      Object outcome = SuspendOwner.run(this.functionHolder, (String)null, this);
      // A suspension marker is passed up unchanged. Any other outcome is wrapped in a new Result.
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      } else {
         return (Object)(new Result(outcome));
      }
   }
}
