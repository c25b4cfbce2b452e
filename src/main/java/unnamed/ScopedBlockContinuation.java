/*
 * Suspend lambda that runs block once, with receiver as its first argument and itself as the
 * continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

public final class ScopedBlockContinuation extends SuspendLambda {
   public int label;
   public final Function2 block;
   public final Continuation receiver;

   public ScopedBlockContinuation(Continuation completion, Continuation receiver, Function2 block) {
      super(completion);
      this.block = block;
      this.receiver = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Label 0 starts the block and moves to 1. A resume at label 1 returns the block's result
      // and moves to 2, and any later resume fails as already completed.
      int label = this.label;
      if (label != 0) {
         if (label == 1) {
            this.label = 2;
            ResultChecks.throwOnFailure(result);
            return result;
         }
         CoroutineErrors.fail("This coroutine had already completed");
         return null;
      }

      this.label = 1;
      ResultChecks.throwOnFailure(result);
      Function2 block = this.block;
      block.getClass();
      FunctionArity.check(2, block);
      return block.invoke(this.receiver, this);
   }
}
