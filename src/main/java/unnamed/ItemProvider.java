package unnamed;

import java.util.Collection;

public interface ItemProvider {
  Collection findItems(ClassDescriptor key);

  Collection findCached(ClassDescriptor key);

  Collection findAll(ClassDescriptor classDescriptor);

    Collection findByType(ClassId key, ClassDescriptor classDescriptor);
}
