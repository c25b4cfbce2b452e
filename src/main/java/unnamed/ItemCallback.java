/*
 * Callback that reports an item together with a success flag.
 */
package unnamed;

public interface ItemCallback {

    void onResult(CallbackItem item, boolean success);
}
