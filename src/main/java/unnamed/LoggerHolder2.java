/*
 * Creates one shared Symbol when the class is first loaded.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerHolder2 {
    public static final Symbol defaultInstance;

    static {
        Logger logger = InitializerEntrySet.logger;
        defaultInstance = new Symbol();
    }
}
