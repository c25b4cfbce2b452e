/*
 * Adapts a wrapped Function1 to one of several argument shapes, chosen by a kind code fixed at
 * construction. Depending on kind, it passes an object through, applies the function to a file's
 * name, hands off to Firestore pipeline helpers, builds a flattened sequence for a view, or uses
 * the function as a predicate on a view.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.evaluation.LogicalKt;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionWrapper implements Function1 {
   /**
    * Kind 0 passes a RealmObjectImpl through and returns Unit. Kinds 1 and 2 test a File's name, 3
    * and 4 go to LogicalKt, and 5 builds view sequences. Any other value tests a View.
    */
   public final int kind;
   public final Function1 function;

   public FunctionWrapper(int kind, Function1 function) {
      super();
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      boolean result = true;
      Function1 function = this.function;
      File file;
      String name;
      switch (kind) {
         case 0:
            function.invoke((RealmObjectImpl)arg);
            return Unit.INSTANCE;
         case 1:
            file = (File)arg;
            // The getClass() calls act as null checks on the file and on its name.
            file.getClass();
            name = file.getName();
            name.getClass();
            return (Boolean)function.invoke(name);
         case 2:
            file = (File)arg;
            file.getClass();
            name = file.getName();
            name.getClass();
            return (Boolean)function.invoke(name);
         case 3:
            return LogicalKt.b(function, (MutableDocument)arg);
         case 4:
            return LogicalKt.d(function, (MutableDocument)arg);
         case 5:
            View view = (View)arg;
            view.getClass();
            // The view's own indexed sequence comes first, followed by the sequence produced by
            // watching the view with the function.
            ItemCollection[] sequences = new ItemCollection[]{new IndexedSequence(view, 5), ResultKt.watchView(view, function)};
            return FlowUtils.flattenFlow(ArrayEquality.asList(sequences));
         default:
            View target = (View)arg;
            target.getClass();
            // A view that fails the predicate still matches if it is a focusable, enabled EditText
            if (!(Boolean)function.invoke(target)) {
               if (target instanceof EditText) {
                  EditText editText = (EditText)target;
                  if (!editText.isFocusable() || !editText.isEnabled()) {
                     result = false;
                  }
               } else {
                  result = false;
               }
            }

            return result;
      }
   }
}
