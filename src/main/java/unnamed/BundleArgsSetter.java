/*
 * Writes two integer arguments into the bundle of the BundleFactory passed to invoke, with the key
 * pair picked by which, and returns Unit in every case.
 */
package unnamed;

import android.os.BaseBundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BundleArgsSetter implements Function1 {
   public final int which;
   public final int first;
   public final int second;

   public BundleArgsSetter(int first, int second, int which) {
      // Constructor arguments come in the order first, second, which, unlike the field
      // declarations.
      this.which = which;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object arg) {
      int which = this.which;
      int second = this.second;
      int first = this.first;
      BundleFactory factory = (BundleFactory)arg;
      BaseBundle bundle;
      // which 3 stores documentAmount and locationAmount, which 1 stores titleRes and messageRes,
      // and every other value, including 0, 2, 5 and unlisted ones, stores titleRes and hintRes.
      switch (which) {
         case 0:
            // getClass() throws NullPointerException for a null argument before the bundle is
            // touched.
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("titleRes", first);
            bundle.putInt("hintRes", second);
            return Unit.INSTANCE;
         case 1:
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("titleRes", first);
            bundle.putInt("messageRes", second);
            return Unit.INSTANCE;
         case 2:
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("titleRes", first);
            bundle.putInt("hintRes", second);
            return Unit.INSTANCE;
         case 3:
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("documentAmount", first);
            bundle.putInt("locationAmount", second);
            return Unit.INSTANCE;
         case 5:
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("titleRes", first);
            bundle.putInt("hintRes", second);
            return Unit.INSTANCE;
         default:
            factory.getClass();
            bundle = factory.bundle;
            bundle.putInt("titleRes", first);
            bundle.putInt("hintRes", second);
            return Unit.INSTANCE;
      }
   }
}
