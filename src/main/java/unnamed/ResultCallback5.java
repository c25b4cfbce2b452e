/*
 * Single-method callback that is handed a CallbackResult.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(CallbackResult delete);
}
