/*
 * Declares the contract for Selectable implementations: a configure step fed a ProtoOutput, a
 * size, and primary and secondary message builders.
 */
package unnamed;

public abstract class AbstractSelector implements Selectable
{
    public AbstractSelector() {}

    public AbstractSelector(int i) {}

    public abstract void configure(ProtoOutput pair);

    public abstract int getSize();

    public abstract AbstractMessageBuilder getPrimary();

    public abstract AbstractMessageBuilder getSecondary();
}
