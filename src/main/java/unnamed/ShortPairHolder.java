/*
 * Mutable pair of shorts, both zero at first, with an owner reference that starts null.
 */
package unnamed;

public final class ShortPairHolder
{
    public short first;
    public short second;
    public ShortPairOwner owner;

    public ShortPairHolder()
    {
        this.owner = null;
    }
}
