/*
 * Continuation state for DestinationStore.collectPages. Its fields keep that function's locals
 * across suspension points, and invokeSuspend calls the function again with this object.
 */
package unnamed;

import com.rb.rocketbook.store.model.Location;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation7 extends ContinuationImpl {
   public Object result;
   public int labelBits;
   public final DestinationStore owner;
   public Location location;
   public SourceState sourceState;
   public LinkedList pending;
   public FlowHolder secondaryFlow;
   public HashMap cache;
   public int pageIndex;
   public LinkedList queue;
   public int totalCount;
   public boolean isCollecting;
   public DestinationStore stateHolder;
   public FlowHolder primaryFlow;
   public List entries;
   public int itemIndex;
   public List pages;
   public int itemCount;
   public List items;
   public Set keys;

   public SuspendContinuation7(DestinationStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object resultPart) {
      this.result = resultPart;
      // Setting the sign bit of labelBits marks the call as a resumption, so collectPages can tell
      // it apart from a fresh call and reuse this state.
      this.labelBits |= Integer.MIN_VALUE;
      return DestinationStore.collectPages(this.owner, null, null, false, this);
   }

}
