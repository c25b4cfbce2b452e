/*
 * Abstract base that implements r18 and declares no members itself.
 */
package unnamed;

public abstract class AbstractBase3 implements r18 {
}
