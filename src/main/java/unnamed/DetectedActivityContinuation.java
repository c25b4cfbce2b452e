/*
 * A coroutine frame for SLDetectedActivity.reloadPages that records the resume value and state,
 * then calls reloadPages again with itself so the suspended call can continue.
 */
package unnamed;

import com.rb.rocketbook.ui.smartLists.SLDetectedActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DetectedActivityContinuation extends ContinuationImpl {
  public final SLDetectedActivity activity;
  public Object result;
  public int state;

  public DetectedActivityContinuation(
      SLDetectedActivity sLDetectedActivity, Continuation continuation3) {
    super(continuation3);
    this.activity = sLDetectedActivity;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of state, the Kotlin coroutine convention for marking a frame as being
    // resumed.
    this.state |= Integer.MIN_VALUE;
    int initialFlag = SLDetectedActivity.initialFlag;
    return this.activity.reloadPages(this);
  }
}
