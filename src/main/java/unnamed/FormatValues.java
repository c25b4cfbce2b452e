/*
 * Wraps a read-only map of media format values and compares two instances by map contents, so
 * equal value sets give equal objects and hash codes. extractValues copies selected keys out of an
 * Android MediaFormat into a PdfNumberArrayMap, typed by each key's value type.
 */
package unnamed;

import android.media.MediaFormat;

import java.util.Collections;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FormatValues {
    /**
     * Shared instance backed by an empty map.
     */
    public static final FormatValues EMPTY = new FormatValues(new HashMap());
    public final Map values;

    /**
     * The map is wrapped in an unmodifiable view, not copied, so later changes to the passed map
     * still show through.
     */
    public FormatValues(HashMap<String, Object> hashMap) {
        this.values = Collections.unmodifiableMap(hashMap);
    }

    /**
     * Keys absent from the format, or with a type code other than 1 to 5, are left out. Byte
     * buffers are copied into a new buffer sized to the remaining bytes. The copy reads from a
     * duplicate so the source position is untouched, and flip leaves the copy readable from index
     * 0.
     */
    public static PdfNumberArrayMap extractValues(MediaFormat mediaFormat, Set<String> set) {
        PdfNumberArrayMap result = new PdfNumberArrayMap(1);
        for (String str : set) {
            Map map = (Map) result.entries;
            if (mediaFormat.containsKey(str)) {
                switch (mediaFormat.getValueTypeForKey(str)) {
                    case 1:
                        map.put(str, Integer.valueOf(mediaFormat.getInteger(str)));
                        break;
                    case 2:
                        map.put(str, Long.valueOf(mediaFormat.getLong(str)));
                        break;
                    case 3:
                        map.put(str, Float.valueOf(mediaFormat.getFloat(str)));
                        break;
                    case 4:
                        map.put(str, mediaFormat.getString(str));
                        break;
                    case 5:
                        ByteBuffer byteBuffer = mediaFormat.getByteBuffer(str);
                        if (byteBuffer == null) {
                            map.put(str, null);
                            break;
                        } else {
                            ByteBuffer allocate = ByteBuffer.allocate(byteBuffer.remaining());
                            allocate.put(byteBuffer.duplicate());
                            ((Buffer) allocate).flip();
                            map.put(str, allocate);
                            break;
                        }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormatValues)) {
            return false;
        }
        return this.values.equals(((FormatValues) obj).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }
}
