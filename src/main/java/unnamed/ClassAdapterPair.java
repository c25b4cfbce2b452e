/*
 * Holds a Class together with a ClassSerializer in two final fields.
 */
package unnamed;

public final class ClassAdapterPair {
  public final Class clazz;
  public final ClassSerializer adapter;

  public ClassAdapterPair(Class clazz, ClassSerializer adapter) {
    this.clazz = clazz;
    this.adapter = adapter;
  }
}
