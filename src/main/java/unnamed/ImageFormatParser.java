/*
 * Declares six operations that read image type, orientation or alpha presence, each in a buffer
 * form and a stream form. The orientation and alpha reads take a pool for byte arrays, and every
 * operation may throw IOException.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageFormatParser {
    ImageHeaderParser$ImageType getImageTypeFromBuffer(ByteBuffer byteBuffer) throws IOException;

    ImageHeaderParser$ImageType getImageTypeFromStream(InputStream inputStream) throws IOException;

    int getOrientationFromBuffer(ByteBuffer byteBuffer, BufferPool byteArrayPool) throws IOException;

    int getOrientationFromStream(InputStream inputStream, BufferPool byteArrayPool) throws IOException;

    boolean hasAlphaFromBuffer(ByteBuffer byteBuffer, BufferPool byteArrayPool) throws IOException;

    boolean hasAlphaFromStream(InputStream inputStream, BufferPool byteArrayPool) throws IOException;
}
