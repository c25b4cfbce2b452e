package unnamed;

import com.rb.rocketbook.destination.OneNoteAPI;
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of the suspending OneNoteConfigurationFragment.loadUserInfo call between
 * suspensions.
 */
public final class OneNoteConfigContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final OneNoteConfigurationFragment fragment;

   public OneNoteConfigContinuation(OneNoteConfigurationFragment fragment, Continuation completion) {
      super(completion);
      this.fragment = fragment;
   }

   /**
    * Resuming stores the incoming result, then calls loadUserInfo again with this same
    * continuation so the call can carry on from its saved label.
    */
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this continuation as being resumed.
      label |= Integer.MIN_VALUE;
      return fragment.loadUserInfo(this);
   }

   public OneNoteAPI.User user;

}
