/*
 * Picks the context manager once, when the class initializes. If the OpenTelemetry shim class can
 * be loaded by name, the manager comes from it; otherwise a plain ContextManagerImpl is used.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ContextManagerHolder {

    /**
     * LOGGER must stay declared above CONTEXT_MANAGER, because static fields initialize in order
     * and the fallback path logs through it.
     */
    public static final Logger LOGGER = Logger.getLogger(ContextManagerHolder.class.getName());
    public static final ContextManagerImpl CONTEXT_MANAGER = loadContextManager();

    private static ContextManagerImpl loadContextManager() {
        ClassLoader classLoader = ContextManagerImpl.class.getClassLoader();
        ContextManagerImpl manager;
        try {
            // Only ClassNotFoundException is caught; any other exception thrown while loading or
            // creating the shim escapes the static initializer.
            Class implementation = Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager", true, classLoader);
            manager = (ContextManagerImpl) BigNumber.createServiceProvider(implementation, ContextManagerImpl.class);
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation.", e);
            manager = new ContextManagerImpl();
        }

        return manager;
    }

    public static ContextWrapper2 createContext() {
        ContextState state = ContextState.current();
        return new ContextWrapper2(state, 18);
    }
}
