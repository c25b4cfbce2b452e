/*
 * Declares a handle that exposes a scope and offers ways to await a value, map or fold it, and
 * collect a flow, each taking a Continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

public interface CoroutineHandle {
   Flow2 getScope();

   Object awaitFold(Function2 transform, Continuation continuation);

   Object awaitMap(Function1 transform, Continuation continuation);

   Object awaitValue(Continuation continuation);

   Object collectFlow(CounterUpdateCoroutine coroutine);
}
