/*
 * Returns exactly `remaining` elements, starting from `factory.b`. It walks `xl0` wrappers built
 * over `s35` values taken from `z57`, and fetches a new wrapper whenever the current one runs out.
 */
package unnamed;

import java.util.Iterator;

public final class CyclicIterator implements Iterator {
   public final z57 source;
   public xl0 current;
   /**
    * Elements still to return; `hasNext` depends on this count alone, not on the wrappers.
    */
   public int remaining;

   public CyclicIterator(lq7 factory) {
      super();
      this.source = new z57(factory);
      s35 first = this.source.b();
      this.current = new xl0(first);
      this.remaining = factory.b;
   }

   @Override
   public final boolean hasNext() {
      boolean hasMore;
      if (this.remaining > 0) {
         hasMore = true;
      } else {
         hasMore = false;
      }

      return hasMore;
   }

   @Override
   public final Object next() {
      // start over with a fresh source once the current one is exhausted
      if (!this.current.hasNext()) {
         s35 next = this.source.b();
         this.current = new xl0(next);
      }

      // Decremented before the read, so each `next` call uses up one element of the count.
      --this.remaining;
      return this.current.a();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
