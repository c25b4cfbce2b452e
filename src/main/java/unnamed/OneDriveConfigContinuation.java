/*
 * Keeps the suspended state of the fragment's fetchUserInfo coroutine. label records where to
 * resume, L$0 keeps a OneDrive user across a suspension, and invokeSuspend stores the resumed
 * result and calls fetchUserInfo again with this object so it can continue from that point.
 */
package unnamed;

import com.rb.rocketbook.destination.OneDriveAPI$User;
import com.rb.rocketbook.ui.home.destinations.configuration.OneDriveConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OneDriveConfigContinuation extends ContinuationImpl {
   public OneDriveAPI$User L$0;
   public Object result;
   public int label;
   public final OneDriveConfigurationFragment this$0;

   public OneDriveConfigContinuation(OneDriveConfigurationFragment fragment, Continuation completion) {
      super(completion);
      this.this$0 = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks this call as a resumption of the suspended function
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchUserInfo(this);
   }
}
