/*
 * Continuation for the owner's execute. Each resume saves the result, marks the label and
 * re-enters execute with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation13 extends ContinuationImpl {
   public Object result;
   public int label;
   public final FirestoreDocumentRepository owner;

   public SuspendContinuation13(FirestoreDocumentRepository owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as resumed from this continuation
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(this);
   }
}
