/*
 * Resumes CastRepository.fetchResult after suspension: invokeSuspend stores the result, sets the
 * sign bit of label for fetchResult to test, calls fetchResult again with this continuation, and
 * wraps any non-suspended return in jl7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResumeContinuation2 extends ContinuationImpl {

  public int label;

  public Object result;

  public final CastRepository owner;

  public ResumeContinuation2(CastRepository repo, Continuation continuation) {
    super(continuation);
    this.owner = repo;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    Object ret = this.owner.fetchResult(this);
    if(ret == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return ret;
    }
    return new jl7(ret);
  }
}
