/*
 * Pool key identifying a bitmap by sample size and config. offer hands the key back to its owning
 * KeyPool, and value equality on both fields lets equal keys match each other.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapKey implements Poolable {
   public final KeyPool pool;

   public int sampleSize;

   public Bitmap.Config config;

   public BitmapKey(KeyPool pool) {
      this.pool = pool;
   }

   @Override
   public final void offer() {
      this.pool.put(this);
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof BitmapKey) {
         BitmapKey key = (BitmapKey)other;
         if (this.sampleSize == key.sampleSize && HashUtil.objectsEqual(this.config, key.config)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Multiplies the sample size by 31 and adds the config hash, or 0 for a null config; e.g.
      // size 2 with a null config gives 62.
      int result = 31 * this.sampleSize;
      Bitmap.Config config = this.config;
      return result + (config != null?config.hashCode():0);
   }

   @Override
   public final String toString() {
      return KeyFormatter.format(this.sampleSize, this.config);
   }
}
