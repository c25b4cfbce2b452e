/*
 * Immutable value for a hedging configuration: an attempt limit, a delay in nanoseconds and a set
 * of status codes treated as non-fatal. Equality and hashing both use all three fields, so equal
 * policies hash alike, and toString lists the same three through a helper.
 */
package unnamed;

import j$.util.Objects;

import java.util.Set;

public final class HedgingPolicy
{
    public final int maxAttempts;
    public final long hedgingDelayNanos;
    public final EnumSets nonFatalStatusCodes;

    public HedgingPolicy(int maxAttempts, long hedgingDelayNanos, Set nonFatalStatusCodes)
    {
        super();
        this.maxAttempts = maxAttempts;
        this.hedgingDelayNanos = hedgingDelayNanos;
        this.nonFatalStatusCodes = EnumSets.copyOf(nonFatalStatusCodes);
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this != o)
        {
            // Compares exact classes, so null or an object of any other class is unequal.
            if (o == null || HedgingPolicy.class != o.getClass())
            {
                return false;
            } else {
                HedgingPolicy that = (HedgingPolicy)o;
                return this.maxAttempts == that.maxAttempts && this.hedgingDelayNanos == that.hedgingDelayNanos && Objects.equals(this.nonFatalStatusCodes, that.nonFatalStatusCodes);
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // The int and long are boxed into the array, so the hash covers exactly the fields
        // compared in equals.
        return Objects.hash(new Object[]{this.maxAttempts, this.hedgingDelayNanos, this.nonFatalStatusCodes});
    }

    @Override
    public final String toString()
    {
        MultiTypeWrapper helper = Executors2.toStringHelper(this);
        helper.add("maxAttempts", String.valueOf(this.maxAttempts));
        // addLong and addObject take the value before the name, the reverse of add on the line
        // above.
        helper.addLong(this.hedgingDelayNanos, "hedgingDelayNanos");
        helper.addObject(this.nonFatalStatusCodes, "nonFatalStatusCodes");
        return helper.toString();
    }
}
