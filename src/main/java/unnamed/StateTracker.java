/*
 * Base tracker that records a name, start and end times and a finished flag for an owner.
 */
package unnamed;

public class StateTracker {
    public long endTime;
    public volatile boolean finished;
    public final StateOwner owner;
    public long startTime;
    public String name;

    public StateTracker(StateOwner stateOwner) {
        this.owner = stateOwner;
    }

    /**
     * Does nothing here; subclasses override it to react to owner state events.
     */
    public void onStateChanged(StateOwner stateOwner, StateEvent stateEvent) {
    }
}
