/*
 * Lazily computes a reflection value from `lq4` data and an `mq4` container; the order of the
 * constructor arguments picks the mode. Mode 0 loads the facade class of a multifile class part
 * through the container's class loader, or returns null. Mode 1 gets a scope from `data.d` and
 * asks `container.o` for its DECLARED members. Any throwable, including checked ones such as
 * ClassNotFoundException, leaves `invoke` unwrapped.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyClassLookup implements Function0 {
   public final int mode;
   public final lq4 data;
   public final mq4 container;

   /**
    * Container first selects mode 1.
    */
   public LazyClassLookup(mq4 container, lq4 data) {
      super();
      this.mode = 1;
      this.data = data;
      this.container = container;
   }

   /**
    * Data first selects mode 0.
    */
   public LazyClassLookup(lq4 data, mq4 container) {
      super();
      this.mode = 0;
      this.data = data;
      this.container = container;
   }

   @Override
   public final Object invoke() {
      try {
         int mode = this.mode;
         lq4 data = this.data;
         mq4 container = this.container;
         switch (mode) {
            case 0:
               // loads the facade class of a multifile class part, if any
               jf7 binaryClass = (jf7)data.c.invoke();
               Class facadeClass = null;
               String facadeName;
               if (binaryClass != null) {
                  ov4 header = binaryClass.b;
                  facadeName = header.f;
                  // The facade name is kept only for a MULTIFILE_CLASS_PART header; any other kind
                  // returns null.
                  if (header.a != nv4.MULTIFILE_CLASS_PART) {
                     facadeName = null;
                  }
               } else {
                  facadeName = null;
               }

               if (facadeName != null && facadeName.length() > 0) {
                  ClassLoader classLoader = container.b.getClassLoader();
                  // Binary names use slashes, so "a/b/CKt" becomes "a.b.CKt" for `loadClass`.
                  String className = facadeName.replace('/', '.');
                  className.getClass();
                  facadeClass = classLoader.loadClass(className);
               }

               return facadeClass;
            default:
               Object scope = data.d.invoke();
               scope.getClass();
               return container.o((uk5)scope, np4.DECLARED);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions such as ClassNotFoundException unchanged
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
