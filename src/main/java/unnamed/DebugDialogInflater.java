/*
 * Function reference that exposes DialogDebugBinding.inflate as a three-argument function, so code
 * expecting a Function3 can inflate the debug dialog through the shared INSTANCE.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DebugDialogInflater extends FunctionReferenceImpl implements Function3 {
   public static final DebugDialogInflater INSTANCE = new DebugDialogInflater(3, DialogDebugBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogDebugBinding;", 0);

   public DebugDialogInflater(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
      // The untyped arguments are cast in inflate's order: inflater, parent, attach flag. A null
      // attach flag fails on unboxing.
      LayoutInflater inflater = (LayoutInflater)inflaterArg;
      ViewGroup parent = (ViewGroup)parentArg;
      boolean attachToParent = (Boolean)attachArg;
      inflater.getClass();
      return DialogDebugBinding.inflate(inflater, parent, attachToParent);
   }
}
