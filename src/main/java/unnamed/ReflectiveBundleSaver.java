/*
 * Works as a per-field callback: each call receives a reflected Field, turns its name into a key
 * with keyTransformer, and prefixes that key with a fixed string. It then either loads a long id
 * from the bundle into that field on targetDialog, or writes the field's current long into the
 * bundle. The constructor overload picks the mode, because both overloads take the same three
 * types in a different order.
 */
package unnamed;

import android.os.Bundle;

import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reflectively restores or saves the unique id that a dialog keeps in a long field,
 * under a Bundle key derived from the field's name.
 */
public final class ReflectiveBundleSaver implements Function1 {
   // 0 restores the id into the field, 1 saves the field's id into the bundle
   public final int mode;
   public final Function1 keyTransformer;
   public final Bundle dialogFragmentBundle;
   public final Object targetDialog;

   public ReflectiveBundleSaver(Function1 keyTransformer, Bundle dialogFragmentBundle, Object targetDialog) {
      mode = 0;
      this.keyTransformer = keyTransformer;
      this.dialogFragmentBundle = dialogFragmentBundle;
      this.targetDialog = targetDialog;
   }

   @Override
   public final Object invoke(Object arg) {
      try {
         Field field = (Field) arg;
         switch (mode) {
            case 0: {
               String fieldKey = (String) keyTransformer.invoke(field.getName());
               long uniqueId;
               if (dialogFragmentBundle == null) {
                  // With no bundle, the id comes fresh from the shared counter.
                  uniqueId = BaseDialogFragment.dialogIdCounter.incrementAndGet();
               } else {
                  uniqueId = dialogFragmentBundle.getLong("baseDialogFragment_uniqueId_".concat(fieldKey), -1L);
                  // getLong returns the -1 default when the key is missing, so a missing key, or
                  // any stored negative, gets a fresh counter id.
                  if (uniqueId < 0L) {
                     uniqueId = BaseDialogFragment.dialogIdCounter.incrementAndGet();
                  }
               }
               field.set(targetDialog, uniqueId);
               return Unit.INSTANCE;
            }
            default: {
               String fieldKey = (String) keyTransformer.invoke(field.getName());
               long fieldVal = field.getLong(targetDialog);
               // The bundle is used here without a null check, so this mode needs a non-null
               // bundle.
               dialogFragmentBundle.putLong("baseDialogFragment_uniqueId_".concat(fieldKey), fieldVal);
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Reflection failures such as IllegalAccessException reach the caller unwrapped, without
         // being declared.
         throw sneakyThrow(thrown);
      }
   }

   public ReflectiveBundleSaver(Function1 keyTransformer, Object targetDialog, Bundle dialogFragmentBundle) {
      mode = 1;
      this.keyTransformer = keyTransformer;
      this.targetDialog = targetDialog;
      this.dialogFragmentBundle = dialogFragmentBundle;
   }

   // Rethrows checked reflection exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
