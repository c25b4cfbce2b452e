/*
 * Thrift struct with three required fields and an optional uploaded value, each paired with a flag
 * in issetFlags. read fills the fields from a protocol and validates the required ones. compareTo,
 * equals and toString use the flags to decide whether uploaded takes part.
 */
package unnamed;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TProtocolException;

import java.io.Serializable;

public final class SyncState implements TBase, Serializable, Cloneable {
    public long currentTime;
    public long fullSyncBefore;
    public int updateCount;
    public long uploaded;
    /**
     * Indexes 0 to 3 mark currentTime, fullSyncBefore, updateCount and uploaded as set; only read
     * writes them here.
     */
    public final boolean[] issetFlags;

    public SyncState() {
        this.issetFlags = new boolean[4];
    }

    /**
     * Reads fields until a stop marker. Ids 1, 2 and 4 need Thrift type 10 (i64), and id 3 needs
     * type 8 (i32). A field with an unknown id or the wrong type is skipped, not rejected, so its
     * flag stays false. Example: id 3 arriving as type 10 is skipped, updateCount stays unset, and
     * the checks after the loop throw.
     */
    public final void read(final TProtocol tProtocol) throws TException {
        while (true) {
            final TField field = tProtocol.readFieldBegin();
            final byte fieldType = field.type;
            final boolean[] issetFlags = this.issetFlags;

            // A stop field ends the struct
            if (fieldType == 0) {
                break;
            }

            switch (field.id) {
                case 1: {
                    if (fieldType == 10) {
                        this.currentTime = tProtocol.readI64();
                        issetFlags[0] = true;
                        break;
                    }
                    ProtocolUtil.skip(tProtocol, fieldType);
                    break;
                }
                case 2: {
                    if (fieldType == 10) {
                        this.fullSyncBefore = tProtocol.readI64();
                        issetFlags[1] = true;
                        break;
                    }
                    ProtocolUtil.skip(tProtocol, fieldType);
                    break;
                }
                case 3: {
                    if (fieldType == 8) {
                        this.updateCount = tProtocol.readI32();
                        issetFlags[2] = true;
                        break;
                    }
                    ProtocolUtil.skip(tProtocol, fieldType);
                    break;
                }
                case 4: {
                    if (fieldType == 10) {
                        this.uploaded = tProtocol.readI64();
                        issetFlags[3] = true;
                        break;
                    }
                    ProtocolUtil.skip(tProtocol, fieldType);
                    break;
                }
                default: {
                    ProtocolUtil.skip(tProtocol, fieldType);
                    break;
                }
            }
        }

        // Required-field checks run in field order, so the first missing one names the exception;
        // uploaded is optional and never checked.
        final boolean[] issetFlags2 = this.issetFlags;

        if (!issetFlags2[0]) {
            throw new TProtocolException("Required field 'currentTime' is unset! Struct:" + this.toString());
        }
        if (!issetFlags2[1]) {
            throw new TProtocolException("Required field 'fullSyncBefore' is unset! Struct:" + this.toString());
        }
        if (issetFlags2[2]) {
            return;
        }

        throw new TProtocolException("Required field 'updateCount' is unset! Struct:" + this.toString());
    }

    /**
     * Orders by each field in turn. It compares set flags first, so an unset field sorts before a
     * set one (false before true), then compares the values when both are set. Example: both have
     * equal currentTime set, but only the other has fullSyncBefore set, so this returns a negative
     * number.
     */
    public final int compareTo(final Object o) {
        final SyncState syncState = (SyncState)o;
        final boolean[] otherFlags = syncState.issetFlags;

        if (!SyncState.class.equals(syncState.getClass())) {
            return SyncState.class.getName().compareTo(SyncState.class.getName());
        }

        final boolean[] issetFlags = this.issetFlags;

        int n = Boolean.valueOf(issetFlags[0]).compareTo(Boolean.valueOf(otherFlags[0]));
        if (n != 0) {
            return n;
        }
        if (issetFlags[0]) {
            n = ComparableBase.compareLong(this.currentTime, syncState.currentTime);
            if (n != 0) {
                return n;
            }
        }

        n = Boolean.valueOf(issetFlags[1]).compareTo(Boolean.valueOf(otherFlags[1]));
        if (n != 0) {
            return n;
        }
        if (issetFlags[1]) {
            n = ComparableBase.compareLong(this.fullSyncBefore, syncState.fullSyncBefore);
            if (n != 0) {
                return n;
            }
        }

        n = Boolean.valueOf(issetFlags[2]).compareTo(Boolean.valueOf(otherFlags[2]));
        if (n != 0) {
            return n;
        }
        if (issetFlags[2]) {
            n = ComparableBase.compareInt(this.updateCount, syncState.updateCount);
            if (n != 0) {
                return n;
            }
        }

        n = Boolean.valueOf(issetFlags[3]).compareTo(Boolean.valueOf(otherFlags[3]));
        if (n != 0) {
            return n;
        }
        if (issetFlags[3]) {
            n = ComparableBase.compareLong(this.uploaded, syncState.uploaded);
            if (n != 0) {
                return n;
            }
        }

        return 0;
    }

    public final boolean equals(final Object o) {
        boolean b = false;

        if (o != null) {
            if (!(o instanceof SyncState)) {
                return false;
            }

            final SyncState syncState = (SyncState)o;

            // The three required values are compared directly, without looking at their flags.
            if (this.currentTime != syncState.currentTime) {
                return false;
            }

            if (this.fullSyncBefore != syncState.fullSyncBefore) {
                return false;
            }

            if (this.updateCount != syncState.updateCount) {
                return false;
            }

            final boolean b2 = this.issetFlags[3];
            final boolean b3 = syncState.issetFlags[3];

            // uploaded counts only when set: two unset values are equal, one set and one unset are
            // not, and two set ones must match.
            if ((b2 || b3) && (!b2 || !b3 || this.uploaded != syncState.uploaded)) {
                return false;
            }

            b = true;
        }

        return b;
    }

    /**
     * Every instance hashes to 0, so equal objects always share a hash code.
     */
    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        final StringBuilder sb = new StringBuilder("SyncState(");
        sb.append("currentTime:");
        sb.append(this.currentTime);
        sb.append(", ");
        sb.append("fullSyncBefore:");
        sb.append(this.fullSyncBefore);
        sb.append(", ");
        sb.append("updateCount:");
        sb.append(this.updateCount);
        // uploaded is printed only when its flag is set, in line with its optional status.
        if (this.issetFlags[3]) {
            sb.append(", ");
            sb.append("uploaded:");
            sb.append(this.uploaded);
        }
        sb.append(")");
        return sb.toString();
    }
}
