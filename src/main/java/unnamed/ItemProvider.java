/*
 * Lookup interface returning collections of items for a class descriptor: directly, from a cache,
 * in full, or by class id.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import java.util.Collection;

public interface ItemProvider {
  Collection findItems(ClassDescriptor key);

  Collection findCached(ClassDescriptor key);

  Collection findAll(ClassDescriptor classDescriptor);

    Collection findByType(ClassId key, ClassDescriptor classDescriptor);
}
