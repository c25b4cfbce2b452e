/*
 * Two shared NamedSymbol constants, one naming a removed task and one naming a closed empty state.
 */
package unnamed;

public abstract class TaskStatus {

    public static final NamedSymbol removedTask = new NamedSymbol("REMOVED_TASK", 6);
    public static final NamedSymbol closedEmpty = new NamedSymbol("CLOSED_EMPTY", 6);
}
