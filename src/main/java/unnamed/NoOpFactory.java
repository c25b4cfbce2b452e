package unnamed;

public class NoOpFactory implements ViewModelFactory {

   private NoOpFactory() {
   }

   @Override
   public final ValueAdapter create(JsonParser2 parser, TypeDescriptor type) {
      throw new AssertionError("Factory should not be used");
   }

   public NoOpFactory(int i) {
      this();
   }
}
