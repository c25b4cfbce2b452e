/*
 * Runs one of two deferred actions on a StackController, chosen by kind. Kind 0 syncs the back
 * callback's enabled flag and returns Unit; any other kind returns a new StackSnapshot of the host
 * and current state value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredUpdate implements Function0 {
   public final int kind;
   public final StackController owner;

   public DeferredUpdate(StackController owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   public final Object invoke() {
      int kind = this.kind;
      StackController owner = this.owner;
      Object result;
      switch(kind) {
      case 0:
         BackCallbackOwner callbackOwner = owner.backCallback;
         boolean backEnabled = owner.backEnabled;
         boolean enabled = true;
         // Only enable back handling when more than one entry is on the stack
         if(!backEnabled || owner.getEntryCount() <= 1) {
            enabled = false;
         }

         callbackOwner.setEnabled(enabled);
         result = Unit.INSTANCE;
         break;
      // Every kind other than 0 lands here, so kind 1 and kind 7 both build a snapshot.
      default:
         result = new StackSnapshot(owner.host, owner.state.value);
      }

      return result;
   }
}
