/*
 * Supplies the core, store and configuration services through three getters.
 */
package unnamed;

public interface ServiceProvider {
    CoreService getCore();

    StoreService getStore();

    ConfigService getConfig();
}
