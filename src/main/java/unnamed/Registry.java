/*
 * Holds a publicly assignable ArrayList of items; its static block only fetches a logger.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class Registry {
    public ArrayList items;

    static {
        Logger.getLogger(Registry.class.getName());
    }
}
