/*
 * Callback with separate paths for a result value and a failure.
 */
package unnamed;

public interface ResultCallback6 {
    void onError(Throwable error);

    void onResult(Object result);
}
