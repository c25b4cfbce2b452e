/*
 * One-method callback that receives a single value of any type.
 */
package unnamed;

public interface ValueCallback {
    void accept(Object obj);
}
