/*
 * Callback that receives a result object together with its CallbackContext.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(Object obj, CallbackContext context);
}
