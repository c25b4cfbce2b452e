/*
 * Keeps the suspended state of UserSession.syncBookVersions: when resumed, invokeSuspend stores
 * the value it received, sets the top bit of result and calls syncBookVersions again with this
 * same object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncBookVersionsContinuation extends ContinuationImpl {
   public int result;
   public final UserSession account;
   public Object syncBookVersions;

   public SyncBookVersionsContinuation(UserSession account, Continuation completion) {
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
