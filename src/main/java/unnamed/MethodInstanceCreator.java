/*
 * Creates instances by reflectively calling a static method with the requested class and a stored
 * constructor id. Types reported as non-instantiable are refused first.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInstanceCreator extends ObjectAllocator {
   public final Method method;
   public final int constructorId;

   public MethodInstanceCreator(Method method, int constructorId) {
      this.method = method;
      this.constructorId = constructorId;
   }

   @Override
   public final Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
      String error = MultiTypeHolder.getInstantiationError(type);
      // A non-null error means the type cannot be created. The message is logged and null is
      // returned instead of throwing.
      if (error != null) {
         CoroutineErrors.log("UnsafeAllocator is used for non-instantiable type: " + error);
         return null;
      } else {
         // The null receiver makes this a static call. Exceptions from invoke propagate to the
         // caller.
         return this.method.invoke((Object)null, new Object[]{type, this.constructorId});
      }
   }
}
