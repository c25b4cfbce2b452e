/*
 * Fills a header record by reading fixed fields from a DataStream in file order: two floats, an
 * unsigned int that is read and dropped, the magic number, flags, unit size, two dates, the
 * bounding box and several format shorts.
 */
package unnamed;

import java.util.Calendar;

public final class FileHeader extends DataTable
{

    public float version;
    public float revision;
    public long magicNumber;
    public int flags;
    public int unitSize;
    public Calendar created;
    public Calendar modified;
    public short minX;
    public short minY;
    public short maxX;
    public short maxY;
    public int style;
    public int smallestSize;
    public short directionHint;
    public short indexFormat;
    public short dataFormat;

    @Override
    public final void read(StateOwner stateowner, DataStream stream)
    {
        // The call order must match the byte layout, because each read advances the stream;
        // reordering the calls would shift every field that follows.
        version = stream.readFloat();
        revision = stream.readFloat();
        // This value is consumed only to advance past it and is not kept.
        stream.readUnsignedInt();
        magicNumber = stream.readUnsignedInt();
        flags = stream.readUnsignedShort();
        unitSize = stream.readUnsignedShort();
        created = stream.readDate();
        modified = stream.readDate();
        minX = stream.readShort();
        minY = stream.readShort();
        maxX = stream.readShort();
        maxY = stream.readShort();
        style = stream.readUnsignedShort();
        smallestSize = stream.readUnsignedShort();
        directionHint = stream.readShort();
        indexFormat = stream.readShort();
        dataFormat = stream.readShort();
        // Set last, so the inherited flag becomes true only once every read above has returned.
        initialized = true;
    }

    public FileHeader(StateOwner stateowner)
    {
        super(stateowner);
    }
}
