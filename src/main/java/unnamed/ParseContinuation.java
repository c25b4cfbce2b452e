/*
 * Bolts continuation that binds a ParseObject and a key. When a task finishes, it passes object,
 * key and task to one of five static ParseObject methods picked by kind and returns that method's
 * result as it is.
 */
package unnamed;

import com.parse.ParseObject;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ParseContinuation implements Continuation {
   public final int kind;
   public final ParseObject object;
   public final String key;

   public ParseContinuation(ParseObject object, String key, int kind) {
      this.kind = kind;
      this.object = object;
      this.key = key;
   }

   @Override
   public final Object then(Task task) {
      int kind = this.kind;
      String key = this.key;
      ParseObject object = this.object;
      Object result;
      switch(kind) {
      case 0:
         result = ParseObject.i0(object, key, task);
         break;
      case 1:
         result = ParseObject.P(object, key, task);
         break;
      case 2:
         result = ParseObject.M(object, key, task);
         break;
      case 3:
         result = ParseObject.J(object, key, task);
         break;
      // Kind 4 and any kind outside 0 to 3 go to Q.
      default:
         result = ParseObject.Q(object, key, task);
      }

      return result;
   }
}
