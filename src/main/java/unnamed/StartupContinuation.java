/*
 * Coroutine continuation that resumes startupActivity.routeAfterStartup when a suspended call
 * completes.
 */
package unnamed;

import android.content.Intent;

import com.rb.rocketbook.ui.StartupActivity;

import java.io.File;
import java.util.LinkedList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartupContinuation extends ContinuationImpl {
   public int attempt;
   public StartupActivity activity;
   public Intent intent;
   public StartupSession session;
   public int step;
   public final StartupActivity startupActivity;
   public StartupSettings settings;
   public boolean finished;
   public boolean ready;
   public Object suspendResult;
   public int suspendFlags;
   public File file;
   public TypedHolder2 pendingUpdate;
   public int pageIndex;
   public int pageCount;
   public long startTime;
   public int retryCount;
   public LinkedList queue;

   /**
    * completion is the caller's continuation, handed up to ContinuationImpl.
    */
   public StartupContinuation(StartupActivity startupActivity, Continuation completion) {
      super(completion);
      this.startupActivity = startupActivity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stores the resumed value and sets the sign bit of suspendFlags, so the flags read negative
      // when routeAfterStartup receives this same object again; null is passed for its first
      // parameter.
      this.suspendResult = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      return this.startupActivity.routeAfterStartup(null, this);
   }
}
