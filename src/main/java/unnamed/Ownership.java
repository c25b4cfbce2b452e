/*
 * Provides a shared NO_OWNER marker and a factory for dispatchers constructed with false.
 */
package unnamed;

public abstract class Ownership {

    public static final id NO_OWNER;

    public static CoroutineDispatcher2 createDisabled() {
        return new CoroutineDispatcher2(false);
    }

    static {
        NO_OWNER = new id("NO_OWNER", 6);
    }

}
