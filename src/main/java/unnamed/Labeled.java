/*
 * Exposes a single text label, through getLabel, for any type that implements this interface.
 */
package unnamed;

public interface Labeled {
    String getLabel();
}
