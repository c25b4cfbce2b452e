/*
 * Pairs a name with a boolean and prints them as the braced name followed by the flag.
 */
package unnamed;

public final class NamedFlag {

    public final String name;
    public final boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        String name = this.name;
        boolean enabled = this.enabled;
        // Capacity 7 covers the two braces plus "false"; for example, name "x" with true gives
        // "{x}true".
        StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 7);
        sb.append("{");
        sb.append(name);
        sb.append("}");
        sb.append(enabled);
        return sb.toString();
    }
}
