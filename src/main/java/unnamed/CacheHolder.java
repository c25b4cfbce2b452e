/*
 * Holds one TypedDelegate, built with argument 0 and fixed for the holder's lifetime.
 */
package unnamed;

public final class CacheHolder {
   public final TypedDelegate cache;

   public CacheHolder() {
      this.cache = new TypedDelegate(0);
   }
}
