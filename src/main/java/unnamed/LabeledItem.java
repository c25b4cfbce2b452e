/*
 * A BaseItem that also supplies a title string.
 */
package unnamed;

public interface LabeledItem extends BaseItem {
    String getTitle();
}
