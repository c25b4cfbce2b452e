/*
 * Holds one linked-notebook record and converts it to and from a Thrift field stream. Each String
 * field counts as set when non-null, while the two int fields track presence in issetBitfield,
 * which read sets when such a field arrives. equals, compareTo, write and toString all consult
 * these set checks, so an unset field is skipped rather than treated as zero or empty. read
 * consumes field headers until one with type 0 and dispatches on field id. write emits the set
 * fields in id order 2 to 12, followed by a stop byte. The static FieldDescriptor constants carry
 * each field's name, wire type and id, and those ids are the cases in read.
 */
package unnamed;

import com.evernote.thrift.TException;

import java.io.Serializable;

/**
 * Ordering, equality, hashing and text form all follow the same set-field rules, so two instances
 * that differ only in unset values act as identical everywhere.
 */
public final class LinkedNotebook implements ThriftStruct, Serializable, Cloneable {
    /**
     * Each descriptor is (name, Thrift type code, field id). In Thrift's type codes, 8 is a 32-bit
     * integer and 11 is a string, matching the checks in read. Ids run from 2 for shareName to 12
     * for businessId.
     */
    public static final FieldDescriptor BUSINESS_ID_FIELD = new FieldDescriptor("businessId", (byte)8, (short)12);
    public static final FieldDescriptor GUID_FIELD = new FieldDescriptor("guid", (byte)11, (short)7);
    public static final FieldDescriptor NOTE_STORE_URL_FIELD = new FieldDescriptor("noteStoreUrl", (byte)11, (short)9);
    public static final FieldDescriptor SHARD_ID_FIELD = new FieldDescriptor("shardId", (byte)11, (short)4);
    public static final FieldDescriptor SHARE_KEY_FIELD = new FieldDescriptor("shareKey", (byte)11, (short)5);
    public static final FieldDescriptor SHARE_NAME_FIELD = new FieldDescriptor("shareName", (byte)11, (short)2);
    public static final FieldDescriptor STACK_FIELD = new FieldDescriptor("stack", (byte)11, (short)11);
    public static final FieldDescriptor URI_FIELD = new FieldDescriptor("uri", (byte)11, (short)6);
    public static final FieldDescriptor UPDATE_SEQUENCE_NUM_FIELD = new FieldDescriptor("updateSequenceNum", (byte)8, (short)8);
    public static final FieldDescriptor USERNAME_FIELD = new FieldDescriptor("username", (byte)11, (short)3);
    public static final FieldDescriptor WEB_API_URL_PREFIX_FIELD = new FieldDescriptor("webApiUrlPrefix", (byte)11, (short)10);
    /**
     * Meaningful only while issetBitfield[1] is true. With that flag clear, any value here is
     * ignored by equals, compareTo, write and toString.
     */
    public int businessId;
    public String guid;
    // [0]: updateSequenceNum is set, [1]: businessId is set
    public final boolean[] issetBitfield;
    public String noteStoreUrl;
    public String shardId;
    public String shareKey;
    public String shareName;
    public String stack;
    public String uri;
    /**
     * Meaningful only while issetBitfield[0] is true. Assigning it directly without raising that
     * flag leaves it out of writes and comparisons.
     */
    public int updateSequenceNum;
    public String username;
    public String webApiUrlPrefix;

    /**
     * Both flags start false and every String starts null, so a new instance has no fields set and
     * write emits only the stop byte.
     */
    public LinkedNotebook() {
        this.issetBitfield = new boolean[2];
    }

    @Override
    public int compareTo(Object obj) {
        // A non-LinkedNotebook argument throws ClassCastException at this cast. A null argument
        // passes the cast and then throws NullPointerException at getClass.
        LinkedNotebook other = (LinkedNotebook)obj;
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
        // Fields are compared in id order. For each field, an unset value sorts before a set one
        // because Boolean false is less than true, and values are compared only when both sides
        // are set. For example, shareName null against shareName "a" returns a negative number
        // without looking at any later field.
        int shareNameSetCompare = Boolean.valueOf(this.hasShareName()).compareTo(other.hasShareName());
        if(shareNameSetCompare != 0) {
            return shareNameSetCompare;
        }
        // Reaching this test means the set states matched, so when it passes neither shareName is
        // null and compareTo on the String is safe.
        if(this.hasShareName()) {
            int shareNameCompare = this.shareName.compareTo(other.shareName);
            if(shareNameCompare != 0) {
                return shareNameCompare;
            }
        }
        int usernameSetCompare = Boolean.valueOf(this.hasUsername()).compareTo(other.hasUsername());
        if(usernameSetCompare != 0) {
            return usernameSetCompare;
        }
        if(this.hasUsername()) {
            int usernameCompare = this.username.compareTo(other.username);
            if(usernameCompare != 0) {
                return usernameCompare;
            }
        }
        int shardIdSetCompare = Boolean.valueOf(this.hasShardId()).compareTo(other.hasShardId());
        if(shardIdSetCompare != 0) {
            return shardIdSetCompare;
        }
        if(this.hasShardId()) {
            int shardIdCompare = this.shardId.compareTo(other.shardId);
            if(shardIdCompare != 0) {
                return shardIdCompare;
            }
        }
        int shareKeySetCompare = Boolean.valueOf(this.hasShareKey()).compareTo(other.hasShareKey());
        if(shareKeySetCompare != 0) {
            return shareKeySetCompare;
        }
        if(this.hasShareKey()) {
            int shareKeyCompare = this.shareKey.compareTo(other.shareKey);
            if(shareKeyCompare != 0) {
                return shareKeyCompare;
            }
        }
        int uriSetCompare = Boolean.valueOf(this.hasUri()).compareTo(other.hasUri());
        if(uriSetCompare != 0) {
            return uriSetCompare;
        }
        if(this.hasUri()) {
            int uriCompare = this.uri.compareTo(other.uri);
            if(uriCompare != 0) {
                return uriCompare;
            }
        }
        int guidSetCompare = Boolean.valueOf(this.hasGuid()).compareTo(other.hasGuid());
        if(guidSetCompare != 0) {
            return guidSetCompare;
        }
        if(this.hasGuid()) {
            int guidCompare = this.guid.compareTo(other.guid);
            if(guidCompare != 0) {
                return guidCompare;
            }
        }
        // The int fields compare their bitfield flags instead of checking for null. An unset
        // updateSequenceNum sorts first whatever number is stored.
        int updateSequenceNumSetCompare = Boolean.valueOf(this.issetBitfield[0]).compareTo(other.issetBitfield[0]);
        if(updateSequenceNumSetCompare != 0) {
            return updateSequenceNumSetCompare;
        }
        if(this.issetBitfield[0]) {
            int updateSequenceNumCompare = CompareUtil.compare(this.updateSequenceNum, other.updateSequenceNum);
            if(updateSequenceNumCompare != 0) {
                return updateSequenceNumCompare;
            }
        }
        // noteStoreUrl comes after updateSequenceNum, so the comparison order follows field ids,
        // not declaration or name order.
        int noteStoreUrlSetCompare = Boolean.valueOf(this.hasNoteStoreUrl()).compareTo(other.hasNoteStoreUrl());
        if(noteStoreUrlSetCompare != 0) {
            return noteStoreUrlSetCompare;
        }
        if(this.hasNoteStoreUrl()) {
            int noteStoreUrlCompare = this.noteStoreUrl.compareTo(other.noteStoreUrl);
            if(noteStoreUrlCompare != 0) {
                return noteStoreUrlCompare;
            }
        }
        int webApiUrlPrefixSetCompare = Boolean.valueOf(this.hasWebApiUrlPrefix()).compareTo(other.hasWebApiUrlPrefix());
        if(webApiUrlPrefixSetCompare != 0) {
            return webApiUrlPrefixSetCompare;
        }
        if(this.hasWebApiUrlPrefix()) {
            int webApiUrlPrefixCompare = this.webApiUrlPrefix.compareTo(other.webApiUrlPrefix);
            if(webApiUrlPrefixCompare != 0) {
                return webApiUrlPrefixCompare;
            }
        }
        int stackSetCompare = Boolean.valueOf(this.hasStack()).compareTo(other.hasStack());
        if(stackSetCompare != 0) {
            return stackSetCompare;
        }
        if(this.hasStack()) {
            int stackCompare = this.stack.compareTo(other.stack);
            if(stackCompare != 0) {
                return stackCompare;
            }
        }
        // businessId, id 12, is the last tiebreaker. Two instances with all fields unset reach the
        // final return and compare as 0.
        int businessIdSetCompare = Boolean.valueOf(this.issetBitfield[1]).compareTo(other.issetBitfield[1]);
        if(businessIdSetCompare != 0) {
            return businessIdSetCompare;
        }
        if(this.issetBitfield[1]) {
            int businessIdCompare = CompareUtil.compare(this.businessId, other.businessId);
            if(businessIdCompare != 0) {
                return businessIdCompare;
            }
        }
        // Zero only when every field has the same set state on both sides and, where set, an equal
        // value.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-LinkedNotebook argument, including null, is unequal and returns false without
        // touching any field.
        if(obj != null && obj instanceof LinkedNotebook) {
            LinkedNotebook other = (LinkedNotebook)obj;
            boolean thisHasShareName = this.hasShareName();
            boolean otherHasShareName = other.hasShareName();
            // The same three-way rule holds for each field: both unset passes, exactly one set
            // fails, and both set compares values. For example, username null against "x" returns
            // false, while null against null moves on.
            if((thisHasShareName || otherHasShareName) && (!thisHasShareName || !otherHasShareName || !this.shareName.equals(other.shareName))) {
                return false;
            }
            boolean thisHasUsername = this.hasUsername();
            boolean otherHasUsername = other.hasUsername();
            if((thisHasUsername || otherHasUsername) && (!thisHasUsername || !otherHasUsername || !this.username.equals(other.username))) {
                return false;
            }
            boolean thisHasShardId = this.hasShardId();
            boolean otherHasShardId = other.hasShardId();
            if((thisHasShardId || otherHasShardId) && (!thisHasShardId || !otherHasShardId || !this.shardId.equals(other.shardId))) {
                return false;
            }
            boolean thisHasShareKey = this.hasShareKey();
            boolean otherHasShareKey = other.hasShareKey();
            if((thisHasShareKey || otherHasShareKey) && (!thisHasShareKey || !otherHasShareKey || !this.shareKey.equals(other.shareKey))) {
                return false;
            }
            boolean thisHasUri = this.hasUri();
            boolean otherHasUri = other.hasUri();
            if((thisHasUri || otherHasUri) && (!thisHasUri || !otherHasUri || !this.uri.equals(other.uri))) {
                return false;
            }
            boolean thisHasGuid = this.hasGuid();
            boolean otherHasGuid = other.hasGuid();
            if((thisHasGuid || otherHasGuid) && (!thisHasGuid || !otherHasGuid || !this.guid.equals(other.guid))) {
                return false;
            }
            boolean thisHasUpdateSequenceNum = this.issetBitfield[0];
            boolean otherHasUpdateSequenceNum = other.issetBitfield[0];
            // Int values count only through their flags. Two instances with different
            // updateSequenceNum values but both flags clear are equal.
            if((thisHasUpdateSequenceNum || otherHasUpdateSequenceNum) && (!thisHasUpdateSequenceNum || !otherHasUpdateSequenceNum || this.updateSequenceNum != other.updateSequenceNum)) {
                return false;
            }
            boolean thisHasNoteStoreUrl = this.hasNoteStoreUrl();
            boolean otherHasNoteStoreUrl = other.hasNoteStoreUrl();
            if((thisHasNoteStoreUrl || otherHasNoteStoreUrl) && (!thisHasNoteStoreUrl || !otherHasNoteStoreUrl || !this.noteStoreUrl.equals(other.noteStoreUrl))) {
                return false;
            }
            boolean thisHasWebApiUrlPrefix = this.hasWebApiUrlPrefix();
            boolean otherHasWebApiUrlPrefix = other.hasWebApiUrlPrefix();
            if((thisHasWebApiUrlPrefix || otherHasWebApiUrlPrefix) && (!thisHasWebApiUrlPrefix || !otherHasWebApiUrlPrefix || !this.webApiUrlPrefix.equals(other.webApiUrlPrefix))) {
                return false;
            }
            boolean thisHasStack = this.hasStack();
            boolean otherHasStack = other.hasStack();
            if((thisHasStack || otherHasStack) && (!thisHasStack || !otherHasStack || !this.stack.equals(other.stack))) {
                return false;
            }
            boolean thisHasBusinessId = this.issetBitfield[1];
            boolean otherHasBusinessId = other.issetBitfield[1];
            if((thisHasBusinessId || otherHasBusinessId) && (!thisHasBusinessId || !otherHasBusinessId || this.businessId != other.businessId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * String fields have no separate presence flag, so assigning null is how such a field is
     * unset.
     */
    public boolean hasGuid() {
        return this.guid != null;
    }

    public boolean hasNoteStoreUrl() {
        return this.noteStoreUrl != null;
    }

    public boolean hasShardId() {
        return this.shardId != null;
    }

    public boolean hasShareKey() {
        return this.shareKey != null;
    }

    public boolean hasShareName() {
        return this.shareName != null;
    }

    public boolean hasStack() {
        return this.stack != null;
    }

    public boolean hasUri() {
        return this.uri != null;
    }

    public boolean hasUsername() {
        return this.username != null;
    }

    public boolean hasWebApiUrlPrefix() {
        return this.webApiUrlPrefix != null;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same constant, which keeps hashCode consistent with equals
        // whatever fields are set.
        return 0;
    }

    /**
     * Fields may arrive in any order, and a repeated id overwrites the earlier value. Fields
     * absent from the stream keep whatever this object held before, so reading into a reused
     * instance can mix old and new values. Fields read before an exception stay assigned.
     */
    public void read(Protocol protocol) throws TException {
        while(true) {
            FieldDescriptor field = protocol.readField();
            byte type = field.type;
            // A header of type 0 ends the struct, and it is checked before the id is looked at.
            if(type == 0) {
                return;
            }
            short id = field.id;
            switch(id) {
                case 2: {
                    // A known id with an unexpected wire type is skipped rather than read, leaving
                    // the field unchanged. For example, id 2 arriving as type 8 is consumed
                    // without touching shareName.
                    if(type == 11) {
                        this.shareName = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 3: {
                    if(type == 11) {
                        this.username = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 4: {
                    if(type == 11) {
                        this.shardId = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 5: {
                    if(type == 11) {
                        this.shareKey = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 6: {
                    if(type == 11) {
                        this.uri = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 7: {
                    if(type == 11) {
                        this.guid = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 8: {
                    if(type == 8) {
                        this.updateSequenceNum = protocol.readInt();
                        // Only the two int fields record presence here. String fields become set
                        // just by being assigned a non-null value.
                        this.issetBitfield[0] = true;
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 9: {
                    if(type == 11) {
                        this.noteStoreUrl = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 10: {
                    if(type == 11) {
                        this.webApiUrlPrefix = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 11: {
                    if(type == 11) {
                        this.stack = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                case 12: {
                    if(type == 8) {
                        this.businessId = protocol.readInt();
                        this.issetBitfield[1] = true;
                        break;
                    }
                    ProtocolUtil.skip(protocol, type);
                    break;
                }
                default: {
                    // Unknown ids are skipped by their wire type, so newer fields in the stream do
                    // not break reading.
                    ProtocolUtil.skip(protocol, type);
                }
            }
        }
    }

    /**
     * Writes only set fields, in ascending id order. An int field is written only when its flag is
     * set, even if its value is non-zero. The stop byte is written through a cast to
     * BinaryProtocol, so at run time the protocol must be a BinaryProtocol, or a
     * ClassCastException follows after all fields are already written.
     */
    public void write(Protocol protocol) {
        if(this.shareName != null && this.hasShareName()) {
            protocol.writeField(LinkedNotebook.SHARE_NAME_FIELD);
            protocol.writeString(this.shareName);
        }
        if(this.username != null && this.hasUsername()) {
            protocol.writeField(LinkedNotebook.USERNAME_FIELD);
            protocol.writeString(this.username);
        }
        if(this.shardId != null && this.hasShardId()) {
            protocol.writeField(LinkedNotebook.SHARD_ID_FIELD);
            protocol.writeString(this.shardId);
        }
        if(this.shareKey != null && this.hasShareKey()) {
            protocol.writeField(LinkedNotebook.SHARE_KEY_FIELD);
            protocol.writeString(this.shareKey);
        }
        if(this.uri != null && this.hasUri()) {
            protocol.writeField(LinkedNotebook.URI_FIELD);
            protocol.writeString(this.uri);
        }
        if(this.guid != null && this.hasGuid()) {
            protocol.writeField(LinkedNotebook.GUID_FIELD);
            protocol.writeString(this.guid);
        }
        // updateSequenceNum, id 8, is written between guid (7) and noteStoreUrl (9), keeping the
        // stream in id order.
        if(this.issetBitfield[0]) {
            protocol.writeField(LinkedNotebook.UPDATE_SEQUENCE_NUM_FIELD);
            protocol.writeInt(this.updateSequenceNum);
        }
        if(this.noteStoreUrl != null && this.hasNoteStoreUrl()) {
            protocol.writeField(LinkedNotebook.NOTE_STORE_URL_FIELD);
            protocol.writeString(this.noteStoreUrl);
        }
        if(this.webApiUrlPrefix != null && this.hasWebApiUrlPrefix()) {
            protocol.writeField(LinkedNotebook.WEB_API_URL_PREFIX_FIELD);
            protocol.writeString(this.webApiUrlPrefix);
        }
        if(this.stack != null && this.hasStack()) {
            protocol.writeField(LinkedNotebook.STACK_FIELD);
            protocol.writeString(this.stack);
        }
        if(this.issetBitfield[1]) {
            protocol.writeField(LinkedNotebook.BUSINESS_ID_FIELD);
            protocol.writeInt(this.businessId);
        }
        // Field stop marker
        ((BinaryProtocol)protocol).writeByte(((byte)0));
    }

    @Override
    public String toString() {
        // Lists only set fields as name:value pairs, separated by ", " in id order. For example,
        // shareName "A" with updateSequenceNum 5 gives LinkedNotebook(shareName:A,
        // updateSequenceNum:5), and an instance with no fields set gives LinkedNotebook().
        StringBuilder builder = new StringBuilder("LinkedNotebook(");
        // Stays true until a field is listed, and suppresses the separator before whichever set
        // field comes first.
        boolean first = true;
        String nullText = "null";
        if(this.hasShareName()) {
            builder.append("shareName:");
            String value = this.shareName;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasUsername()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("username:");
            String value = this.username;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasShardId()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("shardId:");
            String value = this.shardId;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasShareKey()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("shareKey:");
            String value = this.shareKey;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasUri()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("uri:");
            String value = this.uri;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasGuid()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("guid:");
            String value = this.guid;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        // The int fields print their raw number, and only when their flag is set. An unset field
        // with a stored value is omitted.
        if(this.issetBitfield[0]) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("updateSequenceNum:");
            builder.append(this.updateSequenceNum);
            first = false;
        }
        if(this.hasNoteStoreUrl()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("noteStoreUrl:");
            String value = this.noteStoreUrl;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasWebApiUrlPrefix()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("webApiUrlPrefix:");
            String value = this.webApiUrlPrefix;
            if(value == null) {
                builder.append("null");
            }
            else {
                builder.append(value);
            }
            first = false;
        }
        if(this.hasStack()) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("stack:");
            String value = this.stack;
            // stack prints through nullText, which it replaces with the value when non-null. The
            // output matches the pattern used for the other String fields.
            if(value != null) {
                nullText = value;
            }
            builder.append(nullText);
            first = false;
        }
        if(this.issetBitfield[1]) {
            if(!first) {
                builder.append(", ");
            }
            builder.append("businessId:");
            // businessId is always the last field printed, so first needs no update after it.
            builder.append(this.businessId);
        }
        builder.append(")");
        return builder.toString();
    }
}
