/*
 * Creates a DelegateLastClassLoader that searches its own dex path before the given parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderUtils {

  public static void noOp() {
  }
  public static DelegateLastClassLoader createDelegateLoader(ClassLoader parent, String dexPath) {
    return new DelegateLastClassLoader(dexPath, parent);
  }
}
