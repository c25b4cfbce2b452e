/*
 * Forwards start to whatever Operation the shared reference holds at call time, and reports an
 * error instead when it is still empty, so the reference must be filled before start.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredOperation extends Operation {

  public final AtomicReference delegate;

  public DeferredOperation(AtomicReference delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void start(Object config, TypedHolder2 completer) {
    Operation operation = (Operation) delegate.get();
    if (operation != null) {
      operation.start(config, completer);
    } else {
      CoroutineErrors.report(
          "Operation cannot be started before fragment is in created state");
    }
  }
}
