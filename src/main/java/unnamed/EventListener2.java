/*
 * One-method callback that receives an EventSource.
 */
package unnamed;

public interface EventListener2 {
   void onEvent(EventSource source);
}
