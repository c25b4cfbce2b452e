/*
 * Mutable holder for a single long, zero until assigned.
 */
package unnamed;

public final class LongValueHolder extends ValueHolderBase
{
    public long value;

    public LongValueHolder()
    {
        super();
    }
}
