/*
 * Holds a pool built with 3, an insertion-ordered map and key set, and a volatile closed flag.
 * closeQuietly closes a non-null AutoCloseable through CloseHelper and passes any Exception to
 * Logger4.report instead of throwing it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
  public final BoundedPool pool = new BoundedPool(3);
  public final LinkedHashMap entries = new LinkedHashMap();
  public final LinkedHashSet keys = new LinkedHashSet();
  public volatile boolean closed;

  public static void closeQuietly(AutoCloseable closeableRegistryInterface) {
    if (closeableRegistryInterface != null) {
      try {
        CloseHelper.close(closeableRegistryInterface);
      } catch (Exception e) {
        Logger4.report(e);
      }
    }
  }
}
