package unnamed;

/**
 * The destination that sends nothing: it handles the destinations whose output is "None" and
 * every step succeeds, so the scan counts as sent.
 */
public final class NoopDestination extends BaseDestinationHandler {
    public NoopDestination() {
        super("None");
    }
}
