/*
 * Named identity whose name and text come from a NamedScope created for "Server"; all instances
 * are equal and share one hash code.
 */
package unnamed;

public final class ServerIdentity implements Named {

    public static final int ZERO;
    public final NamedScope identifier = Descriptors.create("Server", NameKind.DEFAULT);

    static {
        ZERO = 0;
        new ServerIdentity();
    }

    @Override
    public String getName() {
        return identifier.name;
    }

    @Override
    public int hashCode() {
        // Constant so the hash agrees with equals, which treats any two ServerIdentity objects as
        // equal.
        return -450768785;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ServerIdentity)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return identifier.toString();
    }

}
