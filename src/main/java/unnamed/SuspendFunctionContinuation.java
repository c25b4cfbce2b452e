package unnamed;

public final class SuspendFunctionContinuation extends Continuation3 {
   public String savedCount;
   public int savedIndex;
   public int savedSize;
   public int savedOffset;
   public Object savedItems;
   public FlowHolder savedMaxSize;
   public final SuspendOwner functionHolder;
   public int result;

   public SuspendFunctionContinuation(SuspendOwner functionHolder, Continuation3 completion) {
      super(completion);
      this.functionHolder = functionHolder;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.savedItems = value;
      this.result |= Integer.MIN_VALUE;
      Object outcome = SuspendOwner.run(this.functionHolder, (String)null, this);
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      } else {
         return (Object)(new Result(outcome));
      }
   }
}
