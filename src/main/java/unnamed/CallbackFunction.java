/*
 * Adapts an ActionTarget to a one-argument Kotlin function: invoking it with a non-null
 * CallbackInput calls target.perform() and returns null. The two constructors differ only in the
 * kind they record, 1 or 0.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CallbackFunction implements Function1 {
   public final int kind;
   public final ActionTarget target;
   public final List items;

   public CallbackFunction(ScopeContext scope, TypeAttributesKey key, ActionTarget target, List items, boolean flag) {
      super();
      this.kind = 1;
      this.target = target;
      this.items = items;
   }

   public CallbackFunction(TypeAttributesKey key, ActionTarget target, List items, boolean flag) {
      super();
      this.kind = 0;
      this.target = target;
      this.items = items;
   }

   /**
    * In every kind branch, input.getClass() throws NullPointerException on a null input before
    * perform() runs, and the result is always null.
    */
   private final Void invoke(CallbackInput input) {
      int kind = this.kind;
      if(kind != 0) {
         if(kind != 1) {
            input.getClass();
            this.target.perform();
            return null;
         } else {
            input.getClass();
            this.target.perform();
            return null;
         }
      } else {
         input.getClass();
         this.target.perform();
         return null;
      }
   }

   /**
    * Entry point for the erased Function1 signature; an argument that is not a CallbackInput fails
    * the cast with ClassCastException.
    */
   public final Object invoke(Object input) {
      return this.invoke((CallbackInput)input);
   }
}
