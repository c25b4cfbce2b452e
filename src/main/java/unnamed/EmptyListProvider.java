/*
 * Provides a list whose items are always the shared EmptyLists.INSTANCE, whatever context and
 * owner it is given.
 */
package unnamed;

import java.util.List;

public final class EmptyListProvider extends BaseListProvider {

  @Override
  public final List getItems() {
    return EmptyLists.INSTANCE;
  }

  public EmptyListProvider(TypeContext context, ListOwner owner) {
    super(context, owner);
  }
}
