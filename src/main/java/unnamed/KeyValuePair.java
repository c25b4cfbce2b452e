/*
 * Immutable holder of one string key and its string value; neither is checked for null.
 */
package unnamed;

public final class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
