/*
 * Contract for a surface that hands out its latest or next image as a closeable resource, with
 * listener registration on an executor, size queries and close.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface SurfaceProducer {

    int getCapacity();

    void setOnImageAvailableListener2(ImageListener listener, Executor executor);

    int getMaxImages2();

    CloseableResource acquireLatestImage2();

    int getWidth2();

    int getHeight2();

    CloseableResource acquireNextImage2();

    void getImageFormat2();

    Surface getSurface();

    void close();
}
