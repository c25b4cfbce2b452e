package unnamed;

public final class CallbackBinding {
    public final ResultListener listener;
    public final ResultContract requestFactory;

    public CallbackBinding(ResultContract requestFactory, ResultListener listener) {
        // Both arguments are required, and a null throws before any field is set.
        if (listener == null) {
            throw null;
        }
        if (requestFactory == null) {
            throw null;
        }
        this.listener = listener;
        this.requestFactory = requestFactory;
    }
}
