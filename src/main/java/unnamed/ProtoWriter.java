/*
 * Closeable writer taking an int key with double, long, byte-array or string values.
 */
package unnamed;

import java.io.Closeable;

public interface ProtoWriter extends Closeable {

    void writeDouble(int i, double value);

    void writeLong(int i, long value);

    void writeBytes(int i, byte[] value);

    void writeInt(int i);

    void flush();
    void writeString(int i, String value);

}
