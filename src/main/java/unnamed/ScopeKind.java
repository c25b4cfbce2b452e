/*
 * Three scope kinds, each carrying a fixed number equal to its declaration position and returned
 * by getNumber.
 */
package unnamed;

public enum ScopeKind implements ComponentIdRegistry {
    CLASS(0),
    PACKAGE(1),
    LOCAL(2);

    public final int number;

    private ScopeKind(int number) {
        this.number = number;
    }

    @Override // unnamed.ComponentIdRegistry
    public final int getNumber() {
        return this.number;
    }
}
