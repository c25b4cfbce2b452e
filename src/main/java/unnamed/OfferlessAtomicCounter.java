/*
 * AtomicInteger base for callbacks whose offer always throws UnsupportedOperationException;
 * subclasses supply the rest.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OfferlessAtomicCounter extends AtomicInteger implements CombinedCallback {

    @Override
    public final boolean offer(Object element) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
