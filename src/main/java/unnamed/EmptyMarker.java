/*
 * Stateless marker with one shared INSTANCE. Every EmptyMarker equals every other and all share
 * one hash, so separate instances behave alike.
 */
package unnamed;

public final class EmptyMarker extends MarkerBase {

    public static final EmptyMarker INSTANCE;

    static {
        EmptyMarker instance = new EmptyMarker();
        INSTANCE = instance;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmptyMarker;
    }

    @Override
    public int hashCode() {
        return EmptyMarker.class.hashCode();
    }

}
