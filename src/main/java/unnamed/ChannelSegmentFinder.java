/*
 * Walks a linked list of channel segments forward until it reaches one whose id is at least the
 * requested id and that is not removed. It creates and links missing segments on the way, or
 * returns CLOSED if it meets a closed link.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function2;

public abstract class ChannelSegmentFinder {
   public static final NamedSymbol CLOSED = new NamedSymbol("CLOSED", 6);

   public static final Object findSegment(ChannelSegment segment, long id, Function2 createNext) {
      while (segment.id < id || segment.isRemoved()) {
         AtomicReferenceFieldUpdater next = ChannelSegmentNext.NEXT;
         Object nextValue = next.get(segment);
         NamedSymbol closed = CLOSED;
         if (nextValue == closed) {
            return closed;
         }

         ChannelSegment following = (ChannelSegment) (ChannelSegmentNext) nextValue;
         if (following == null) {
            // The new segment gets the next id, so walking from id 3 toward id 5 visits or creates
            // 4 and then 5.
            following = (ChannelSegment) createNext.invoke(segment.id + 1L, segment);
            boolean linked = false;

            do {
               if (next.compareAndSet(segment, null, following)) {
                  // If segment was marked removed before its link was set, remove() is called now
                  // that it has a successor.
                  if (segment.isRemoved()) {
                     segment.remove();
                  }
                  linked = true;
                  break;
               }
            } while (next.get(segment) == null);

            if (!linked) {
               // Another segment was linked first; read the link again.
               continue;
            }
         }

         segment = following;
      }

      return segment;
   }
}
