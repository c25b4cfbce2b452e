/*
 * Resolves one shared registry lazily. getInstance uses double-checked locking on a volatile field
 * and reflectively calls a static getEmptyRegistry on the class from RegistryClassLookup. It falls
 * back to emptyInstance when that class is null, the call throws or it returns null. The result is
 * cached, so the lookup runs at most once.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryHolder {
    /**
     * Volatile, so the unlocked read in getInstance sees a fully built object.
     */
    public static volatile ExtensionRegistryHolder instance;
    public static final ExtensionRegistryHolder emptyInstance;

    static {
        ExtensionRegistryHolder extensionRegistryHolder = new ExtensionRegistryHolder();
        Map map = Collections.EMPTY_MAP;
        emptyInstance = extensionRegistryHolder;
    }

    public static ExtensionRegistryHolder getInstance() {
        ExtensionRegistryHolder extensionRegistryHolder = instance;
        if (extensionRegistryHolder != null) {
            return extensionRegistryHolder;
        }
        synchronized (ExtensionRegistryHolder.class) {
            // Read again under the lock, because another thread may have set instance after the
            // first check.
            ExtensionRegistryHolder current = instance;
            if (current != null) {
                return current;
            }
            ExtensionRegistryHolder loaded = null;
            Class registryClass = RegistryClassLookup.registryClass;
            if (registryClass != null) {
                try {
                    loaded = (ExtensionRegistryHolder) registryClass.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
                } catch (Exception e) {
                    // falls back to the empty registry below
                }
            }
            if (loaded == null) {
                loaded = emptyInstance;
            }
            // loaded is never null here, so later calls take the fast path.
            instance = loaded;
            return loaded;
        }
    }
}
