/*
 * Contract for a labelled, keyed item that reports its value, its selection and whether it matches
 * another object.
 */
package unnamed;

public interface SelectableItem extends LabelProvider, KeyProvider, ValueProvider {
    String getLabel();

    String getKey();

    Object getValue();

    boolean isSelected();

    boolean matches(Object obj);

    @Override
    int hashCode();
}
