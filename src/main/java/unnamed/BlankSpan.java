/*
 * A jg8 subclass built on kg8.a, with shared instance c, printing "BlankSpan".
 */
package unnamed;

public final class BlankSpan extends jg8 {
    public static final BlankSpan c = new BlankSpan(kg8.a);

    public BlankSpan(kg8 context) {
        super(context);
    }

    @Override
    public final String toString() {
        return "BlankSpan";
    }
}
