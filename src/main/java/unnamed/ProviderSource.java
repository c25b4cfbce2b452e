/*
 * Supplies a FontFile; implementations decide where it comes from.
 */
package unnamed;

public interface ProviderSource {
    FontFile getFontFile();
}
