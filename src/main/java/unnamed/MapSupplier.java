/*
 * Abstract source of a Map; each subclass decides what getMap returns.
 */
package unnamed;

import java.util.Map;

public abstract class MapSupplier
{
    public abstract Map getMap();
}
