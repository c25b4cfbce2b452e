/*
 * Holds a required, non-null Throwable describing a failure, with one shared instance built around
 * a FailureException.
 */
package unnamed;

import java.util.Objects;

public final class Failure2 {
    public static final Failure2 FAILURE;
    public final Throwable exception;
    
    static {
        FAILURE = new Failure2(new FailureException("Failure occurred while trying to finish a future.", 0));
    }
    
    public Failure2(final Throwable exception) {
        this.exception = Objects.requireNonNull(exception);
    }
}
