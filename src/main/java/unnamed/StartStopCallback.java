package unnamed;

/**
 * Callback for a lifecycle source starting and stopping; holder is assigned separately.
 */
public abstract class StartStopCallback {
    public TypedHolder2 holder;

    public abstract void onStart(LifecycleSource source);

    public abstract void onStop(LifecycleSource source);

    public StartStopCallback() {
    }
}
