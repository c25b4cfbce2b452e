/*
 * Coroutine continuation that resumes owner.replaceSettingsConfiguration after a suspended call
 * completes.
 */
package unnamed;

import com.parse.ParseUser;

import java.util.Collection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserCollectionContinuation extends ContinuationImpl {
   public Collection items;
   public String name;
   public ParseUser user;
   public Object result;
   public final RemoteSettingsManager owner;
   public int stateFlags;

   public UserCollectionContinuation(RemoteSettingsManager owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stores the resumed value and sets the sign bit of stateFlags, so the flags read negative
      // on re-entry; null is passed for the first three parameters.
      this.result = result;
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.replaceSettingsConfiguration(null, null, null, this);
   }
}
