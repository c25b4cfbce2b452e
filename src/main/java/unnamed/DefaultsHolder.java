/*
 * Exposes DefaultsCompanion.INSTANCE as the DEFAULT constant to every implementer.
 */
package unnamed;

public interface DefaultsHolder {

    DefaultsCompanion DEFAULT = DefaultsCompanion.INSTANCE;
}
