/*
 * Continuation for a suspending collect call. Its mutable fields keep collect's locals and its
 * resume label across a suspension. invokeSuspend re-enters the target flow's collect, passing
 * itself, so execution can pick up where it stopped.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectContinuation extends ContinuationImpl {
   public CollectableFlow flow;
   public FlowSink sink;
   public FlowSlot lock;
   public JobHandle job;
   public Object state;
   public Object result;
   public int label;

   public final CollectableFlow target;

   public FlowCollectContinuation(CollectableFlow flow, SuspendContinuation completion) {
      super(completion);
      this.target = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The incoming result is stored before re-entry so collect can read the value it was
      // suspended waiting for. The sink argument is passed as null on this path.
      this.result = result;
      // Marks the call as a resumption before re-entering collect
      this.label |= Integer.MIN_VALUE;
      return this.target.collect(null, this);
   }
}
