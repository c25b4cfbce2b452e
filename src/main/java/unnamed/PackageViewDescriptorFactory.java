/*
 * Holds a shared instance and a Logger5 built from this class's name and 5.
 */
package unnamed;

public final class PackageViewDescriptorFactory {
   public static final PackageViewDescriptorFactory INSTANCE = new PackageViewDescriptorFactory();
   public static final Logger5 FACTORY_DESCRIPTOR = new Logger5("PackageViewDescriptorFactory", 5);
}
