/*
 * Continuation frame for `DataStoreSession.collect`: on resume it stores the result and calls
 * `collect` again with itself as the frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectState extends ContinuationImpl {
   public Object result;
   public int label;
   public final DataStoreSession session;

   public FlowCollectState(DataStoreSession session, Continuation completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this frame as resumed rather than newly started.
      this.label |= Integer.MIN_VALUE;
      return this.session.collect(this);
   }
}
