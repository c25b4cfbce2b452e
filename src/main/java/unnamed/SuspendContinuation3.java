/*
 * Continuation frame for RealmHelpers.fetchTagObject. invokeSuspend stores the result, sets the
 * sign bit of label, and calls the function again with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
  public int label;
  
  public Object result;
  
  public final TagOwner owner;
  
  public SuspendContinuation3(TagOwner owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }
  
  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return RealmHelpers.fetchTagObject(this.owner, null, this);
  }
}
