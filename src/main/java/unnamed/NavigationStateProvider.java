/*
 * Single-method contract for anything that can supply a StateHandle.
 */
package unnamed;

public interface NavigationStateProvider {

    StateHandle getHandle();
}
