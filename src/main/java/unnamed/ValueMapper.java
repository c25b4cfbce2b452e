/*
 * Declares one mapping from an input object to an output object through apply_2.
 */
package unnamed;

public interface ValueMapper {
    Object apply_2(Object value);
}
