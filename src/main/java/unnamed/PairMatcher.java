/*
 * A two-argument predicate that is true only when the first argument equals first and the second
 * equals second, compared with SharedHelpers.areEqual.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class PairMatcher implements Function2 {
    public final MatchTarget first;
    public final MatchTarget second;

    public PairMatcher(MatchTarget first, MatchTarget second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (MatchCandidate)object;
        object2 = (MatchCandidate)object2;
        // Arguments must be MatchCandidate or null; any other type throws ClassCastException at
        // the casts above.
        return SharedHelpers.areEqual(object, this.first) && SharedHelpers.areEqual(object2, this.second);
    }
}
