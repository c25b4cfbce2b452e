/*
 * Closes a resource in one of two modes. Mode 1 uses an AtomicBoolean so that only the first close
 * call reaches the superclass. Mode 0 holds the owner weakly, registers a callback dispatcher, and
 * passes every close straight through.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedCloseable extends BaseCloseable {
   public final Object guard;
   public final int mode;

   public GuardedCloseable(CloseableResource resource, ReferenceOwner owner) {
      super(resource);
      this.mode = 0;
      this.guard = new WeakReference<>(owner);
      this.addCallback(new CallbackDispatcher(this, 0));
   }

   public GuardedCloseable(CloseableResource resource) {
      super(resource);
      this.mode = 1;
      this.guard = new AtomicBoolean(false);
   }

   @Override
   public void close() {
      switch (this.mode) {
         case 1:
            Object closed = this.guard;
            if (!((AtomicBoolean)closed).getAndSet(true)) {
               super.close();
            }
            break;
         default:
            super.close();
      }

   }
}
