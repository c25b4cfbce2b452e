/*
 * Links a back callback into a HandlerGroup owned by a BackDispatcher. The handle is active only
 * while both its own enabled flag and the owner's enabled flag are true. The dispatcher recomputes
 * its state after each detach and each change of activity.
 */
package unnamed;

public final class SubscriptionHandle {


    public boolean enabled;

    public final BackHandler callback;

    public HandlerGroup group;
    public boolean active;
    public final BackCallbackOwner options;

    public SubscriptionHandle(BackCallbackOwner options, BackHandler backCallback) {
        this.options = options;
        boolean initiallyActive = options.enabled;
        this.callback = backCallback;
        this.active = initiallyActive;

        this.enabled = true;
    }

    public final void detach() {
        HandlerGroup group = this.group;
        // Detach proceeds only if removal from the group succeeds, so a second call, or one made
        // before a group is set, does nothing.
        if (group != null && group.handlers.remove(this)) {
            BackDispatcher manager = group.dispatcher;
            // If this handle owns the dispatch in progress, that in-progress state is cleared
            // first.
            if (this == manager.currentHandler) {
                manager.currentHandler = null;
                manager.currentState = 0;
                manager.currentEvent = null;

            }
            manager.activeHandlers.remove(this);
            manager.waitingHandlers.remove(this);

            this.group = null;
            manager.updateState();
        }

    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        boolean active = this.enabled && this.options.enabled;
        if (this.active != active) {
            this.active = active;
            HandlerGroup group = this.group;
            if (group != null) {
                BackDispatcher manager = group.dispatcher;
                if (manager != null) {
                    manager.updateState();

                }
            }
        }
    }
}
