/*
 * Calls a reflected method on a receiver fixed at construction, with the parent built from the
 * method and EmptyValues.LIST; call validates arguments through the inherited checkArguments, then
 * invokes on a copy of the array.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class BoundMethodInvoker extends MethodCaller implements BoundCall {
   public final Object receiver;

   public BoundMethodInvoker(Method method, Object boundInstance) {
      super(method, EmptyValues.LIST);
      this.receiver = boundInstance;
   }

   @Override
   public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
      args.getClass();
      this.checkArguments(args);
      Object[] argsCopy = Arrays.copyOf(args, args.length);
      return this.method.invoke(this.receiver, argsCopy);
   }
}
