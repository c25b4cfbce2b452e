/*
 * Reports cancellation purely from whether the inherited value field holds a CancelledValue.
 */
package unnamed;

public abstract class AbstractCancellableFuture extends FutureState2
    implements CancellableFuture {

  @Override
  public final boolean isCancelled() {
    return value instanceof CancelledValue;
  }
}
