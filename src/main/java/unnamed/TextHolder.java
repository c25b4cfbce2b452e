/*
 * Holds one string, fixed at construction.
 */
package unnamed;

public class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
