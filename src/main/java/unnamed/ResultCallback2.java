/*
 * Reports an operation's outcome: onSuccess with its result, onFailure with its cause.
 */
package unnamed;

public interface ResultCallback2 {
    void onSuccess(Object result);
    void onFailure(Throwable cause);
}
