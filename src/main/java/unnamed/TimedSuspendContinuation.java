/*
 * Keeps the channel, the block and the delay of TimedRunner.runAfterDelay while it is suspended.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedSuspendContinuation extends ContinuationImpl {
  public final TimedRunner owner;
  public ObjectHolder channel;
  public Function0 block;
  public long delayMillis;
  public Object result;
  public int label;

  public TimedSuspendContinuation(TimedRunner owner, Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The top bit of label marks a resumption. runAfterDelay is called with a zero delay and
    // nulls, so it reads its state back from these fields.
    this.label |= Integer.MIN_VALUE;
    return owner.runAfterDelay(0L, null, this);
  }
}
