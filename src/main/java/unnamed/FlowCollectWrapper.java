/*
 * Collects a SourceFlow through a TransformingCollector wrapped around the given collector, and
 * kind picks the collector's mode: 0 stays 0, and every other kind becomes 7.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FlowCollectWrapper implements Flow2 {
   public final int kind;
   public final SourceFlow flow;

   public FlowCollectWrapper(SourceFlow flow, int kind) {
      this.kind = kind;
      this.flow = flow;
   }

   @Override
   public final Object collect(ValueCollector collector, Continuation continuation) {
      int kind = this.kind;
      SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
      SourceFlow flow = this.flow;
      Object result;
      TransformingCollector transforming;
      switch(kind) {
      case 0:
         transforming = new TransformingCollector(collector, 0);
         Object first = flow.collect(transforming, continuation);
         // Any return other than COROUTINE_SUSPENDED is reported as Unit; the marker itself is
         // passed back unchanged, so the caller suspends too.
         if (first != suspended) {
            result = Unit.INSTANCE;
         } else {
            result = first;
         }
         break;
      default:
         transforming = new TransformingCollector(collector, 7);
         Object other = flow.collect(transforming, continuation);
         if (other != suspended) {
            result = Unit.INSTANCE;
         } else {
            result = other;
         }
      }

      return result;
   }
}
