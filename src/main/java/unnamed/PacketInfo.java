/*
 * Immutable value pairing a packet's size in bytes with its timestamp in nanoseconds, with
 * field-by-field equality.
 */
package unnamed;

public final class PacketInfo {

    public final int sizeInBytes;

    public final long timestampNs;

    public PacketInfo(int sizeInBytes, long timestampNs) {
        this.sizeInBytes = sizeInBytes;
        this.timestampNs = timestampNs;
    }

    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof PacketInfo) {
                PacketInfo other = (PacketInfo) obj;
                if (sizeInBytes == other.sizeInBytes &&
                        timestampNs == other.timestampNs) {
                    return true;
                }
            }

            return false;

        }
    }

    public int hashCode() {
        // XORs the size with the prime 1000003, multiplies by it (wrapping on int overflow), then
        // XORs in the folded timestamp.
        int hash = sizeInBytes;
        hash ^= 1000003;
        hash *= 1000003;
        long timestamp = timestampNs;
        // Folds the high and low 32 bits of the timestamp together, the same way Long.hashCode
        // does.
        int timestampHash = (int) (timestamp ^ timestamp >>> 32);
        return hash ^ timestampHash;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("PacketInfo{sizeInBytes=")
                .append(sizeInBytes).append(", timestampNs=");
        builder = builder.append(timestampNs).append("}");
        return builder.toString();
    }
}
