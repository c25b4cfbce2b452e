/*
 * Tests nodes against a condition and gives each a display label.
 */
package unnamed;

public interface ItemFilter {
    boolean matches(ai4 node);

    String label(ai4 node);

    String getDescription();
}
