/*
 * Holds two shared instances, each built once with fixed constructor arguments.
 */
package unnamed;

public final class Defaults {

    public static final PreferencesSerializer primary = new PreferencesSerializer(0);

    public static final StorageLoader secondary = new StorageLoader(27);
}
