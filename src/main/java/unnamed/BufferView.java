/*
 * Exposes a ByteBuffer along with separate position and limit values.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferView {
    int getLimit();

    ByteBuffer getBuffer();

    int getPosition();
}
