/*
 * Continuation for Parse tasks that passes the finished task and a stored ParseObject to one of
 * ten static ParseObject methods, picked by the operation code given at construction.
 */
package unnamed;

import com.parse.ParseObject;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ParseObjectContinuation2 implements Continuation {
   public final int operation;
   public final ParseObject object;

   public ParseObjectContinuation2(ParseObject object, int operation) {
      this.operation = operation;
      this.object = object;
   }

   @Override
   public final Object then(Task task) {
      // Codes 0 to 8 each have their own target, for example 3 calls E; any other value, negatives
      // included, falls to Y. The returned object becomes the result of the continued task.
      switch (this.operation) {
         case 0:
            return ParseObject.v(this.object, task);
         case 1:
            return ParseObject.s(this.object, task);
         case 2:
            return ParseObject.e(this.object, task);
         case 3:
            return ParseObject.E(this.object, task);
         case 4:
            return ParseObject.c0(this.object, task);
         case 5:
            return ParseObject.H(this.object, task);
         case 6:
            return ParseObject.h0(this.object, task);
         case 7:
            return ParseObject.k0(this.object, task);
         case 8:
            return ParseObject.F(this.object, task);
         default:
            return ParseObject.Y(this.object, task);
      }
   }
}
