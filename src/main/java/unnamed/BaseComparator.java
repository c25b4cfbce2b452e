/*
 * Abstract comparator base; nullSafe wraps this instance in a NullSafeComparator.
 */
package unnamed;

import java.util.Comparator;

public abstract class BaseComparator implements Comparator {
    public BaseComparator() {}

    public BaseComparator nullSafe() {
        return new NullSafeComparator(this);
    }

    public BaseComparator(int i) {}
}
