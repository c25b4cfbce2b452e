package unnamed;

import kotlin.jvm.functions.Function2;

public interface ActionExecutor extends ActionBase {
  Object execute(CoroutineStart coroutineStart, Function2 block, SuspendLambda2 function2);

  Boolean isHandled(Continuation2 continuation);
}
