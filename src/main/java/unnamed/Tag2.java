/*
 * Holds a tag record with guid, name, parent guid and update sequence number, and reads and writes
 * it field by field through a Thrift protocol. The three strings count as present when non-null,
 * while the int relies on issetBits[0], which read sets and write, equals, compareTo and toString
 * consult. read and write share field ids 1 to 4 and the type codes in the static field headers,
 * so a change on one side needs the same change on the other. compareTo and equals visit the
 * fields in id order.
 */
package unnamed;

import com.evernote.thrift.TException;

import java.io.Serializable;

public final class Tag2 implements ThriftStruct, Serializable, Cloneable
{
    /**
     * Headers written before each value, giving name, Thrift type code and field id; read matches
     * incoming fields against the same ids.
     */
    public static final FieldHeader GUID_FIELD_DESC;
    public static final FieldHeader NAME_FIELD_DESC;
    public static final FieldHeader PARENT_GUID_FIELD_DESC;
    public static final FieldHeader UPDATE_SEQUENCE_NUM_FIELD_DESC;
    public String guid;
    /**
     * Only slot 0 is used, marking updateSequenceNum as present, since an int has no null to
     * signal absence; a value of 0 with the bit clear counts as missing.
     */
    public final boolean[] issetBits;
    public String name;
    public String parentGuid;
    public int updateSequenceNum;
    
    static {
        // Type 11 is the Thrift string type and 8 the 32-bit integer type.
        GUID_FIELD_DESC = new FieldHeader("guid", (byte)11, (short)1);
        NAME_FIELD_DESC = new FieldHeader("name", (byte)11, (short)2);
        PARENT_GUID_FIELD_DESC = new FieldHeader("parentGuid", (byte)11, (short)3);
        UPDATE_SEQUENCE_NUM_FIELD_DESC = new FieldHeader("updateSequenceNum", (byte)8, (short)4);
    }
    
    public Tag2() {
        this.issetBits = new boolean[1];
    }
    
    public final boolean isSetGuid() {
        return this.guid != null;
    }
    
    public final boolean isSetName() {
        return this.name != null;
    }
    
    public final boolean isSetParentGuid() {
        return this.parentGuid != null;
    }
    
    /**
     * Orders field by field: presence first, where an absent field sorts before a present one
     * because false compares below true, then the values. For example, a tag with no guid against
     * one with guid "x" gives -1 before names are looked at. The argument must be a Tag2, or the
     * cast throws.
     */
    @Override
    public final int compareTo(final Object obj) {
        final Class<Tag2> clazz = Tag2.class;
        final Tag2 o = (Tag2) obj;
        if (!clazz.equals(o.getClass())) {
            return Tag2.class.getName().compareTo(Tag2.class.getName());
        }
        final int compareTo = Boolean.valueOf(this.isSetGuid()).compareTo(Boolean.valueOf(o.isSetGuid()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetGuid()) {
            final int compareTo2 = this.guid.compareTo(o.guid);
            if (compareTo2 != 0) {
                return compareTo2;
            }
        }
        final int compareTo2 = Boolean.valueOf(this.isSetName()).compareTo(Boolean.valueOf(o.isSetName()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (this.isSetName()) {
            final int compareTo3 = this.name.compareTo(o.name);
            if (compareTo3 != 0) {
                return compareTo3;
            }
        }
        final int compareTo4 = Boolean.valueOf(this.isSetParentGuid()).compareTo(Boolean.valueOf(o.isSetParentGuid()));
        if (compareTo4 != 0) {
            return compareTo4;
        }
        if (this.isSetParentGuid()) {
            final int compareTo5 = this.parentGuid.compareTo(o.parentGuid);
            if (compareTo5 != 0) {
                return compareTo5;
            }
        }
        final int compareTo6 = Boolean.valueOf(this.issetBits[0]).compareTo(Boolean.valueOf(o.issetBits[0]));
        if (compareTo6 != 0) {
            return compareTo6;
        }
        if (this.issetBits[0]) {
            final int compared = Comparisons.compareInts(this.updateSequenceNum, o.updateSequenceNum);
            if (compared != 0) {
                return compared;
            }
        }
        return 0;
    }
    
    /**
     * Fields may arrive in any order or repeat, with a later value overwriting an earlier one;
     * unknown ids and fields whose type code differs from the expected one are handed to
     * ProtocolUtil.skip.
     */
    public final void read(final ThriftProtocol protocol) throws TException {
        while (true) {
            final FieldHeader field = protocol.readFieldBegin();
            final byte b = field.type;
            // A zero field type marks the end of the struct.
            if (b == 0) {
                return;
            }
            else {
                final short c = field.id;
                if (c != 1) {
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                ProtocolUtil.skip(protocol, b);
                                continue;
                            }
                            // Only a value of the expected type sets the presence bit; a field 4
                            // of another type leaves it as it was.
                            if (b == 8) {
                                this.updateSequenceNum = protocol.readI32();
                                this.issetBits[0] = true;
                            }
                            else {
                                ProtocolUtil.skip(protocol, b);
                            }
                        }
                        else if (b == 11) {
                            this.parentGuid = protocol.readString();
                        }
                        else {
                            ProtocolUtil.skip(protocol, b);
                        }
                    }
                    else if (b == 11) {
                        this.name = protocol.readString();
                    }
                    else {
                        ProtocolUtil.skip(protocol, b);
                    }
                }
                else if (b == 11) {
                    this.guid = protocol.readString();
                }
                else {
                    ProtocolUtil.skip(protocol, b);
                }
            }
        }
    }
    
    /**
     * Writes only present fields, in id order, then a single zero byte as the stop marker that
     * read looks for; the protocol must be a BinaryThriftProtocol for that last cast.
     */
    public final void write(final ThriftProtocol protocol) {
        if (this.guid != null && this.isSetGuid()) {
            protocol.writeFieldBegin(Tag2.GUID_FIELD_DESC);
            protocol.writeString(this.guid);
        }
        if (this.name != null && this.isSetName()) {
            protocol.writeFieldBegin(Tag2.NAME_FIELD_DESC);
            protocol.writeString(this.name);
        }
        if (this.parentGuid != null && this.isSetParentGuid()) {
            protocol.writeFieldBegin(Tag2.PARENT_GUID_FIELD_DESC);
            protocol.writeString(this.parentGuid);
        }
        if (this.issetBits[0]) {
            protocol.writeFieldBegin(Tag2.UPDATE_SEQUENCE_NUM_FIELD_DESC);
            protocol.writeI32(this.updateSequenceNum);
        }
        ((BinaryThriftProtocol)protocol).writeByte((byte)0);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o != null && o instanceof Tag2) {
            final Tag2 tag2 = (Tag2)o;
            final boolean setGuid = this.isSetGuid();
            final boolean setGuid2 = tag2.isSetGuid();
            if ((setGuid || setGuid2) && (!setGuid || !setGuid2 || !this.guid.equals(tag2.guid))) {
                return false;
            }
            final boolean setName = this.isSetName();
            final boolean setName2 = tag2.isSetName();
            if ((setName || setName2) && (!setName || !setName2 || !this.name.equals(tag2.name))) {
                return false;
            }
            final boolean setParentGuid = this.isSetParentGuid();
            final boolean setParentGuid2 = tag2.isSetParentGuid();
            if ((setParentGuid || setParentGuid2) && (!setParentGuid || !setParentGuid2 || !this.parentGuid.equals(tag2.parentGuid))) {
                return false;
            }
            final boolean b = this.issetBits[0];
            final boolean b2 = tag2.issetBits[0];
            if ((b || b2) && (!b || !b2 || this.updateSequenceNum != tag2.updateSequenceNum)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * A constant hash agrees with equals for any pair of tags.
     */
    @Override
    public final int hashCode() {
        return 0;
    }
    
    /**
     * Lists only present fields, separated by commas after the first: a tag with guid "a" and
     * updateSequenceNum 5 prints Tag(guid:a, updateSequenceNum:5).
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Tag(");
        boolean first = true;
        if (this.isSetGuid()) {
            sb.append("guid:");
            final String guid = this.guid;
            if (guid == null) {
                sb.append("null");
            }
            else {
                sb.append(guid);
            }
            first = false;
        }
        if (this.isSetName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("name:");
            final String name = this.name;
            if (name == null) {
                sb.append("null");
            }
            else {
                sb.append(name);
            }
            first = false;
        }
        if (this.isSetParentGuid()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("parentGuid:");
            final String parentGuid = this.parentGuid;
            if (parentGuid == null) {
                sb.append("null");
            }
            else {
                sb.append(parentGuid);
            }
            first = false;
        }
        if (this.issetBits[0]) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("updateSequenceNum:");
            sb.append(this.updateSequenceNum);
        }
        return sb.append(")").toString();
    }
}
