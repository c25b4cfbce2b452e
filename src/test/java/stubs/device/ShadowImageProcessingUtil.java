/*
 * Stand-in for CameraX's native image converter (libimage_processing_util_jni, which camera-core's
 * AAR ships for Android ABIs only) on the image analysis' RGBA path: ImageProcessingUtil loads no
 * library, and convertYUVToRGB converts the camera's YUV 4:2:0 frame to RGBA in Java and hands it
 * on as CameraX's RGBA image (no one-pixel shift, a quirk of some phones). The rest of
 * ImageProcessingUtil is left as it is. Applied to every run through
 * src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.graphics.Matrix;
import android.graphics.Rect;
import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.imagecapture.RgbaImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "androidx.camera.core.ImageProcessingUtil", isInAndroidSdk = false)
public class ShadowImageProcessingUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** BT.601 full range, turned by rotationDegrees; closing the RGBA image closes the YUV one. */
    @Implementation
    public static ImageProxy convertYUVToRGB(ImageProxy image, ImageReaderProxy rgbImageReader, ByteBuffer rgbConvertedBuffer,
            int rotationDegrees, boolean onePixelShiftEnabled) {
        int w = image.getWidth(), h = image.getHeight();
        boolean turned = rotationDegrees % 180 != 0;
        int ow = turned ? h : w, oh = turned ? w : h;
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer[] yuv = {planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer()};
        ByteBuffer rgba = ByteBuffer.allocateDirect(ow * oh * 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = sample(yuv[0], planes[0], x, y);
                int u = sample(yuv[1], planes[1], x / 2, y / 2) - 128, v = sample(yuv[2], planes[2], x / 2, y / 2) - 128;
                int at = switch (rotationDegrees) {
                    case 90 -> x * ow + h - 1 - y;
                    case 180 -> (h - 1 - y) * ow + w - 1 - x;
                    case 270 -> (w - 1 - x) * ow + y;
                    default -> y * ow + x;
                } * 4;
                rgba.put(at, clamp(l + 1.402 * v)).put(at + 1, clamp(l - 0.344 * u - 0.714 * v))
                    .put(at + 2, clamp(l + 1.772 * u)).put(at + 3, (byte) 0xFF);
            }
        }
        ForwardingImageProxy converted = new ForwardingImageProxy(new RgbaImageProxy(rgba, 4, ow, oh, new Rect(0, 0, ow, oh),
            rotationDegrees, new Matrix(), image.getImageInfo().getTimestamp())) {};
        converted.addOnImageCloseListener(closed -> image.close());
        return converted;
    }

    private static int sample(ByteBuffer buffer, ImageProxy.PlaneProxy plane, int x, int y) {
        return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xFF;
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, (int) value));
    }
}
