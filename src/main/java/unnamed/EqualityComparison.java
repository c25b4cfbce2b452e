/*
 * Preconditions2 variant whose equivalence test is o1.equals(o2); the shared defaultInstance
 * passes false for allowNull.
 */
package unnamed;

import java.io.Serializable;

/**
 * Property comparison using the equality method.
 */
public final class EqualityComparison extends Preconditions2 implements Serializable {
    /** The default instance. */
    public final static EqualityComparison defaultInstance = new EqualityComparison(false);

    public EqualityComparison(boolean allowNull) {
        super(allowNull);
    }

    @Override
    public boolean areEquivalent(Object o1, Object o2) {
        // A null o1 throws NullPointerException; a null o2 is handed to equals.
        return o1.equals(o2);
    }
}
