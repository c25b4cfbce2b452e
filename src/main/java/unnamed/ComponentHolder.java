/*
 * Supplies one ComponentFactory2, created with the holder, as a ComponentProvider.
 */
package unnamed;

public final class ComponentHolder implements ComponentProvider {
    public final ComponentFactory2 factory = new ComponentFactory2();
  }
