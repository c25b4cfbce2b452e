/*
 * Wraps a string predicate as a shared single-argument function object: the INSTANCE accepts an
 * empty string outright and otherwise defers to do9.g with the fixed argument "Share".
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BasicShareFilter extends FunctionReferenceImpl implements Function1 {
    public static final BasicShareFilter INSTANCE = new BasicShareFilter(1, ProtoJsonUtils.class, "isBasic", "updateUi$isBasic(Ljava/lang/String;)Z", 0);

    @Override
    public final Object invoke(Object p1) {
        // The cast assumes callers pass only strings; any other argument fails here with a
        // ClassCastException.
        String s = (String) p1;
        return s.length() == 0 || do9.g(s, "Share");
    }

    public BasicShareFilter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
