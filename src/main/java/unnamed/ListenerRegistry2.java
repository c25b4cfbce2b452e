/*
 * Holds one static, insertion-ordered set that the whole class shares.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ListenerRegistry2 {
    public static final LinkedHashSet registry = new LinkedHashSet();
}
