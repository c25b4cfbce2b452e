/*
 * Exposes one shared TaggedComponent, created when the interface initializes.
 */
package unnamed;

public interface ConstantsHolder {
    TaggedComponent FORMATTER = new TaggedComponent(28);
}
