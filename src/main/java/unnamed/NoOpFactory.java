/*
 * Factory whose create call always fails with an AssertionError; the int constructor ignores its
 * argument.
 */
package unnamed;

import com.google.gson.Gson;

public class NoOpFactory implements ViewModelFactory {

   private NoOpFactory() {
   }

   @Override
   public final ValueAdapter create(Gson parser, TypeDescriptor type) {
      throw new AssertionError("Factory should not be used");
   }

   public NoOpFactory(int i) {
      this();
   }
}
