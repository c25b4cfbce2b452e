/*
 * Holds a process-wide extension registry, set at class load from
 * ExtensionRegistryHolder.getInstance.
 */
package unnamed;

public abstract class RegistryHolder {

    /**
     * Volatile, so a replacement written by one thread is seen by readers on other threads.
     */
    public static volatile ExtensionRegistryHolder registry = ExtensionRegistryHolder.getInstance();
}
