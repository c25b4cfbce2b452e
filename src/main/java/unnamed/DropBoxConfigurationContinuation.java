/*
 * Resume state for the fragment's suspending fetchAccountEmail: it keeps the result it resumed
 * with and calls that method again, passing itself.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DropBoxConfigurationContinuation extends ContinuationImpl {
   public final DropBoxConfigurationFragment fragment;
   public int label;
   public Object result;

   public DropBoxConfigurationContinuation(DropBoxConfigurationFragment fragment, Continuation completion) {
      super(completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Each resume sets the top bit of label and leaves the lower bits as they were, for
      // fetchAccountEmail to read.
      this.label |= Integer.MIN_VALUE;
      return this.fragment.fetchAccountEmail(this);
   }
}
