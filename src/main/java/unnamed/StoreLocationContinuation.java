/*
 * Continuation frame for `RocketDocumentStore.processDocuments` that keeps the location, items and
 * callback across a suspension. On resume it records the result, sets the sign bit of `label` and
 * calls `processDocuments` again with null arguments and itself as the frame.
 */
package unnamed;

import com.rb.rocketbook.store.model.Location;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreLocationContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public Location location;
   public List items;
   public Function2 callback;
   public final RocketDocumentStore store;

   public StoreLocationContinuation(RocketDocumentStore store, Continuation completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.store.processDocuments(null, null, null, this);
   }
}
