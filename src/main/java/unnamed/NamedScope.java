/*
 * A named node with an optional parent; toString joins names with dots through the parent's
 * toString, so parent "a" and name "b" print "a.b".
 */
package unnamed;

public final class NamedScope implements Named {

    public final String name;

    public final Named parent;

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String toString() {
        return parent != null ? parent + "." + name : name;
    }

    public NamedScope(String name, Named parent) {
        super();
        this.name = name;
        this.parent = parent;
    }
}
