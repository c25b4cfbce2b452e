/*
 * Exposes a Schema through a single getSchema accessor.
 */
package unnamed;

public interface SchemaProvider {
    Schema getSchema();
}
