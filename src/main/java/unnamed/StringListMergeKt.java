/*
 * Merges two lists stored as " ; "-separated strings into one string in the same format, returning
 * null when nothing is left.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class StringListMergeKt {
    public static final String mergeSemicolonLists(String first, String second) {
        // A null input stands for no parts at all rather than failing.
        Set emptySet = no2.a;
        Iterable setOf = yq1.v(
                first != null ? nb1.N1(cr8.d1(first, new String[] { " ; " })) : emptySet,
                second != null ? nb1.N1(cr8.d1(second, new String[] { " ; " })) :
                        emptySet);
        ArrayList destination = new ArrayList();
        for (Object element : setOf) {
            String part = (String) element;
            // Empty parts are dropped before the join.
            if (part.length() > 0) {
                destination.add(element);
            }
        }
        String merged = nb1.e1(nb1.y1(destination), " ; ", null, null, null,
                62);
        return merged.length() > 0 ? merged : null;
    }
}
