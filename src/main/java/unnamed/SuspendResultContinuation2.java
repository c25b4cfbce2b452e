package unnamed;

public final class SuspendResultContinuation2 extends Continuation3 {
   public int result;
   public final UserAccount account;
   public Object syncBookVersions;

   public SuspendResultContinuation2(UserAccount account, Continuation3 completion) {
      super(completion);
      this.account = account;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.syncBookVersions = value;
      this.result |= Integer.MIN_VALUE;
      return this.account.syncBookVersions(this);
   }
}
