/*
 * Interface extending ActionBase with an execute taking a start mode and two lambdas, plus a
 * handled check.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public interface ActionExecutor extends ActionBase {
  Object execute(CoroutineStart coroutineStart, Function2 block, SuspendLambda function2);

  Boolean isHandled(Continuation continuation);
}
