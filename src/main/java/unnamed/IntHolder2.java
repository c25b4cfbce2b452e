/*
 * IntValueBase subclass holding one int fixed at construction.
 */
package unnamed;

public final class IntHolder2 extends IntValueBase {
    public final int value;

    public IntHolder2(int i) {
        this.value = i;
    }
}
