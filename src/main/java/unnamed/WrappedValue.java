/*
 * Passes value and type straight to TypedHolder, adding no state.
 */
package unnamed;

public final class WrappedValue extends TypedHolder {
    public WrappedValue(Object value, int type) {
        super(value, type);
    }
}
