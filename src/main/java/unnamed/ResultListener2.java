/*
 * Single-method callback through which a ListenerResult is delivered.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(ListenerResult result);
}
