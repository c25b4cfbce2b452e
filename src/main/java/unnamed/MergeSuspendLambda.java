/*
 * Suspend lambda of arity two that merges a group of flows inside a task scope. invoke creates a
 * fresh copy bound to the given scope and completion, then runs it at once with Unit as the
 * result. kind picks the merge style: 0 calls mergeFlows, and any other value calls
 * mergeFlowsLatest. Both receive the same sources and transform.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MergeSuspendLambda extends SuspendLambdaBase implements Function2 {
   public final int kind;
   public Object scope;
   public final Iterable sources;
   public final Function3 transform;

   @Override
   public final Object invoke(Object receiver, Object completion) {
      return ((MergeSuspendLambda)this.create((TaskScope)receiver, (SuspendContinuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The scope read here is the one set by create, so this method only works on an instance
      // produced by create.
      switch (kind) {
         case 0:
            IntrinsicsJvm.throwOnFailure(result);
            return FlowCombiner.mergeFlows((TaskScope)this.scope, this.sources, this.transform);
         default:
            IntrinsicsJvm.throwOnFailure(result);
            return FlowCombiner.mergeFlowsLatest((TaskScope)this.scope, this.sources, this.transform);
      }
   }

   /**
    * Copies keep the same sources and transform. Any nonzero kind becomes 1, which still selects
    * the mergeFlowsLatest branch.
    */
   @Override
   public final SuspendContinuation create(Object value, SuspendContinuation completion) {
      switch (kind) {
         case 0: {
            MergeSuspendLambda lambda = new MergeSuspendLambda(this.sources, this.transform, completion, 0);
            lambda.scope = value;
            return lambda;
         }
         default: {
            MergeSuspendLambda lambda = new MergeSuspendLambda(this.sources, this.transform, completion, 1);
            lambda.scope = value;
            return lambda;
         }
      }
   }

   public MergeSuspendLambda(Iterable sources, Function3 transform, SuspendContinuation completion, int kind) {
      // Arity 2 matches the Function2 shape of receiver plus continuation.
      super(2, completion);
      this.kind = kind;
      this.sources = sources;
      this.transform = transform;
   }
}
