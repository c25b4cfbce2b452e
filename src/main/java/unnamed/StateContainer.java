/*
 * Singleton holding one DefaultStateHolder that starts from the shared EMPTY QuirkSettings.
 */
package unnamed;

public final class StateContainer {

  public static final QuirkSettings EMPTY = new QuirkSettings(true, null, null);

  public static final StateContainer INSTANCE = new StateContainer();

  public final DefaultStateHolder state = new DefaultStateHolder(StateContainer.EMPTY);
}
