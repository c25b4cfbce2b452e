/*
 * Contract for reusing bitmaps by size and config, with clearing and memory trimming.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    void clear();

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);
}
