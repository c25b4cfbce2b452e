/*
 * Holds the value of a cache entry. It can be loading or active, reports a weight, blocks for a
 * pending value and can copy itself onto a new reference queue for another entry.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ExecutionException;

public interface ValueReference {

   void notifyNewValue(Object value);

   int getWeight();

   Object waitForValue() throws ExecutionException;

   boolean isLoading();

   ValueReference copyFor(ReferenceQueue queue, Object value, ReferenceEntry entry);

   Object get();

   ReferenceEntry getEntry();

   boolean isActive();
}
