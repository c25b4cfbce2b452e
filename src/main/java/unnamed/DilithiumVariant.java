/*
 * Three predefined variants, each pairing a lowercase name with security level 2, 3 or 5; with no
 * equals override, equality is object identity.
 */
package unnamed;

public final class DilithiumVariant {
    public static final DilithiumVariant DILITHIUM2 = new DilithiumVariant("dilithium2", 2);
    public static final DilithiumVariant DILITHIUM3 = new DilithiumVariant("dilithium3", 3);
    public static final DilithiumVariant DILITHIUM5 = new DilithiumVariant("dilithium5", 5);
    public final String name;
    public final int securityLevel;

    public DilithiumVariant(String name, int securityLevel) {
        this.name = name;
        this.securityLevel = securityLevel;
    }
}
