package unnamed;

public final class ThrowableContinuation extends zj1 {
   public Object result;
   public int label;
   public Object savedValue;
   public int savedIndex;
   public Throwable error;
   public final mq6 owner;

   public ThrowableContinuation(mq6 owner, zj1 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit makes g treat the call as a resume of this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.owner.g(null, null, this);
   }
}
