/*
 * A TaskTracker whose path comes from running the given callable on each getPath call; any
 * exception is logged and becomes a null path.
 */
package unnamed;

public final class StringCallableTask extends TaskTracker {
    public final ThrowingCallable task;

    public StringCallableTask(ThrowingCallable callable) {
        super(1, null, null, false);
        this.task = callable;
    }

    @Override
    public final String getPath() {
        try {
            return (String) this.task.call();
        } catch (Exception e) {
            Logger4.log(e);
            return null;
        }
    }
}
