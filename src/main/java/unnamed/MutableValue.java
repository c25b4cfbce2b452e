package unnamed;

public class MutableValue extends BaseValue {
    /**
     * Sets the value after checking that this runs on the main thread, then dispatches it.
     *
     * @param value The new value
     */
    @Override
    public void setValue(Object value) {
        BaseValue.assertMainThread("setValue");
        version++;
        this.value = value;
        dispatch(null);
    }

    /**
     * Stores the value as pending and, if no value was pending yet, posts the
     * update task to the main thread.
     *
     * @param value The new value
     */
    public final void postValue(final Object value) {
        final boolean postTask;
        synchronized (lock) {
            postTask = this.pendingValue == BaseValue.NOT_SET;
            this.pendingValue = value;
        }
        if (!postTask) {
            return;
        }
        TaskExecutors.getInstance().postToMainThread(postValueTask);
    }

    public MutableValue() {
        super();
    }

    public MutableValue(Object value) {
        super(value);
    }
}
