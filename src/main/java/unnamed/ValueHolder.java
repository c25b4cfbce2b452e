/*
 * Immutable holder for a single us4 value.
 */
package unnamed;

public final class ValueHolder {

    public final us4 inner;

    public ValueHolder(us4 inner) {
        this.inner = inner;
    }
}
