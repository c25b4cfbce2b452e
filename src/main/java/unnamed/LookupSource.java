/*
 * Declares a word lookup source that reports whether it is available.
 */
package unnamed;

public interface LookupSource {
    boolean isAvailable();

    LookupResult lookup(String word);
}
