/*
 * Single-method callback that receives one untyped result value.
 */
package unnamed;

public interface Callback4 {
   void onResult(Object value);
}
