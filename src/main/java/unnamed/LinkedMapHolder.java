/*
 * Component2 carrying a LinkedHashMap, which keeps its entries in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedMapHolder extends Component2 {
    public final LinkedHashMap entries = new LinkedHashMap();
}
