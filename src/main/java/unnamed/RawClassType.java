/*
 * Adapts a raw Class to ff7: b() returns the class itself as its Type, and annotations always come
 * from jo2.a.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

public final class RawClassType extends ff7 {

  public final Class<?> rawClass;

  public RawClassType(Class<?> cls) {
    this.rawClass = cls;
  }

  @Override
  public final Type b() {
    return rawClass;
  }

  @Override
  public final Collection getAnnotations() {
    return jo2.a;
  }
}
