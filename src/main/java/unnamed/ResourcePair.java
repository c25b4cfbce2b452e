/*
 * Pairs a zx1 primary with a vu secondary, both fixed at construction in final fields.
 */
package unnamed;

public final class ResourcePair
{
    public final zx1 primary;
    public final vu secondary;

    public ResourcePair(final zx1 primary, final vu secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
