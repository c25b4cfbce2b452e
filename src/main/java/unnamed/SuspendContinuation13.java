package unnamed;

public final class SuspendContinuation13 extends Continuation3 {
   public Object result;
   public int label;
   public final FirestoreDocumentRepository owner;

   public SuspendContinuation13(FirestoreDocumentRepository owner, Continuation3 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as resumed from this continuation
      this.label |= Integer.MIN_VALUE;
      // Re-enters execute with this continuation so it can read label and result and continue from
      // where it suspended.
      return this.owner.execute(this);
   }
}
