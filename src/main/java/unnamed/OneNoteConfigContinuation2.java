/*
 * Continuation for the fragment's loadTreeItems. On resume it stores the result, marks the label
 * and calls loadTreeItems again with itself, so that function continues from the state kept here.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OneNoteConfigContinuation2 extends ContinuationImpl {
   public TreeItem state;
   public Object result;
   public int label;
   public final OneNoteConfigurationFragment fragment;

   public OneNoteConfigContinuation2(
         OneNoteConfigurationFragment fragment,
         Continuation completion) {
      super(completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as resumed from this continuation
      this.label |= Integer.MIN_VALUE;
      return this.fragment.loadTreeItems(null, this);
   }
}
