/*
 * CharMatcher base that keeps a fixed string x and returns it from toString.
 */
package unnamed;

public abstract class TextValue extends com.google.common.base.CharMatcher {
    public final String x;

    public TextValue(String str) {
        this.x = str;
    }

    @Override
    public final String toString() {
        return this.x;
    }
}
