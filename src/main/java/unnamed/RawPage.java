/*
 * Immutable description of one page: position, byte length, name, MIME type, pixel size, rotation,
 * timestamp and flags, plus an open stream; id and mtime go to PageBase.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

public final class RawPage extends PageBase {
    public final int position;

    public final long length;

    public final String name;

    public final String mimeType;

    public final int width;

    public final int height;

    public final int rotation;

    public final long timestamp;

    public final int flags;

    /**
     * Closing this AutoCloseInputStream also closes its underlying ParcelFileDescriptor, so
     * whoever finishes reading owns that close.
     */
    public final ParcelFileDescriptor.AutoCloseInputStream stream;

    public RawPage(int id, String mtime, int position, long length, String name, String mimeType, int width, int height, int rotation, long timestamp, int flags, ParcelFileDescriptor.AutoCloseInputStream stream) {
        super(id, mtime);
        this.position = position;
        this.length = length;
        this.name = name;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestamp = timestamp;
        this.flags = flags;
        this.stream = stream;
    }


}
