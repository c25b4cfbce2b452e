/*
 * Glide bitmap transformation that scales images with TransformationUtils.b. All instances compare
 * equal, share a hash code and write the same ID bytes to the disk cache key, so they share cached
 * results.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class FitCenterTransformation extends BitmapTransformation {
   public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Charsets.a_2);


   public final boolean equals(Object o) {
      return o instanceof FitCenterTransformation;
   }

   public final int hashCode() {
      return 1572326941;
   }

   public final void updateDiskCacheKey(MessageDigest digest) {
      digest.update(ID_BYTES);
   }

   public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int width, int height) {
      return TransformationUtils.b(pool, bitmap, width, height);
   }
}
