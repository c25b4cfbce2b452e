/*
 * A builder whose setters all write one field through a static ProtoRecord setter onto the held
 * instance. Each setter first calls copyOnWrite and then does the write.
 */
package unnamed;

public final class ProtoMessageBuilder2 extends MessageBuilder implements CombinedMediaSource {
    public final void setSourceInfo(SourceInfo value) {
        // copyOnWrite comes before every write, so the instance being changed is the one this
        // builder owns.
        copyOnWrite();
        ProtoRecord.setSourceInfo((ProtoRecord) this.instance, value);
    }

    public final void setDestination(Destination value) {
        copyOnWrite();
        ProtoRecord.setDestination((ProtoRecord) this.instance, value);
    }

    public final void setDisplayName(String value) {
        copyOnWrite();
        ProtoRecord.setDisplayName((ProtoRecord) this.instance, value);
    }

    public final void setLocation(Location value) {
        copyOnWrite();
        ProtoRecord.setLocation((ProtoRecord) this.instance, value);
    }

    public final void setDocument(DocumentInfo value) {
        copyOnWrite();
        ProtoRecord.setDocument((ProtoRecord) this.instance, value);
    }

    public final void setIdentifier(String str) {
        copyOnWrite();
        ProtoRecord.setIdentifier((ProtoRecord) this.instance, str);
    }

    /**
     * parent is passed to MessageBuilder unchanged.
     */
    public ProtoMessageBuilder2(com.google.protobuf.g parent) {
        super(parent);
    }
}
