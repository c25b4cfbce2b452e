/*
 * Continuation frame for `mq6.g` that keeps a value, an index and a throwable across a suspension.
 * On resume it stores the result, flags `label` and calls `g` again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThrowableContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public Object savedValue;
   public int savedIndex;
   public Throwable error;
   public final mq6 owner;

   public ThrowableContinuation(mq6 owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.g(null, null, this);
   }
}
