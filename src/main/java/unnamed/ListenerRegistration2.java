/*
 * Pairs a listener target with the executor it runs on. Equality compares targets by identity and
 * the hash comes from the target alone. Two registrations of the same target with different
 * executors are therefore equal, which lets a set or map find or remove a registration by its
 * target.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ListenerRegistration2 {

   public final ListenerTarget _target;
   public final Executor _executor;

   public ListenerRegistration2(ListenerTarget target, final Executor executor) {
      super();
      _target = target;
      _executor = executor;
   }

   @Override
   public final boolean equals(final Object obj) {
      if (obj instanceof ListenerRegistration2) {
         return _target == ((ListenerRegistration2) obj)._target;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return _target.hashCode();
   }
}
